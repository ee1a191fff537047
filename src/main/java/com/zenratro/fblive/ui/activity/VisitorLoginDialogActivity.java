/*
 * A login screen styled as a dialog, reusing LoginActivity's state and listeners. onCreate builds
 * the loading dialog, hands it to the share SDK, then wires the buttons. A platform button starts
 * startOauth, whose ThirdPartyAuthListener may go on to requestPlatformInfo, and login posts the
 * finished request to the external-login endpoint.
 */
package com.zenratro.fblive.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The login screen as a dialog: the login listeners work on LoginActivity, whose state (authorizing,
 * loggingIn, loadingDialog, loginRequest) and phone-binding check this screen shares.
 */
public class VisitorLoginDialogActivity extends LoginActivity {

    private UMShareAPI shareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("VisitorLoginDialogActivity");
        setContentView(R.layout.dialog_visitor_login);
        // This must come before initShare, which stores this same dialog in Config.dialog.
        loadingDialog = DialogUtils.createLoadingDialog(this, "", true, false);
        initShare();
        initViews();
        // finish plays the same animation, so the screen opens and closes with the dialog
        // transition.
        overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
        // Dismissals of the loading dialog go to LoginDismissListener, which is given this
        // activity.
        loadingDialog.setOnDismissListener(new LoginDismissListener(this));
    }

    /** LoginActivity's back sends the app to the background; this dialog just closes. */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
    }

    private void initShare() {
        shareAPI = UMShareAPI.get(this);
        // hands the application context to the share SDK
        com.umeng.socialize.utils.c_2.a(getApplicationContext());
        Config.dialog = loadingDialog;
    }

    void initViews() {
        // The QQ button always gets a click listener but can only be reached when AppInfo.showQq
        // is true.
        if (AppInfo.showQq) {
            findViewById(R.id.tv_qq).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_qq).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_wb).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_wb://第三方登录
                startOauth(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_wx:
                startOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq:
                startOauth(SHARE_MEDIA.QQ);
                break;

        }
    }

    /**
     * authorizing is set before verification starts, so it is already true when
     * ThirdPartyAuthListener runs; the loading dialog then shows the authorizing message.
     */
    public void startOauth(SHARE_MEDIA platform) {
        loadingDialog.setMessage(R.string.authorize_ing);
        authorizing = true;
        shareAPI.doOauthVerify(this, platform, new ThirdPartyAuthListener(this));
        DialogUtils.showDialog(loadingDialog, this);
    }

    /**
     * The photo string is passed into AuthListener together with the platform's profile result.
     */
    void requestPlatformInfo(SHARE_MEDIA platform, final String photo){
        DialogUtils.showDialog(loadingDialog, this);
        shareAPI.getPlatformInfo(this, platform, new AuthListener(this, photo));
    }

    /**
     * While loggingIn is true, further calls are ignored, so repeated taps send one request;
     * nothing in this class clears the flag.
     */
    void login(RequestBuilder request) {
        if (!loggingIn) {
            loadingDialog.setMessage(R.string.login_ing);
            DialogUtils.showDialog(loadingDialog, this);
            loggingIn = true;
            // The URL is set here and replaces any URL the caller put on the request.
            HttpHelper.send(request.setUrl("https://api.service.example/user_ExternalLogin.ss"), new LoginCallback(this));
        }
    }
}
