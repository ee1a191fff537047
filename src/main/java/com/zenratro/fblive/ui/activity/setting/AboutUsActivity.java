/*
 * About screen. It shows the app version and two official account names, opens the agreement,
 * privacy and contact pages, and copies either account name to the clipboard. The names are first
 * read from preferences and shown at once. requestAboutInfo then sends an unencrypted request
 * whose reply goes to an AboutUsCallback holding this activity.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView weiboView;
    private TextView wechatView;
    /**
     * Loaded from preferences under officialQQ and officialWX with an empty default.
     * showOfficialAccounts shows them in weiboView and wechatView respectively.
     */
    String officialQQ;
    String officialWX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("AboutUsActivity");
        setContentView(R.layout.activity_about_us);
        initViews();
        requestAboutInfo();
    }

    private void initViews() {
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_copy_wb).setOnClickListener(this);
        findViewById(R.id.tv_copy_wx).setOnClickListener(this);

        weiboView = (TextView) findViewById(R.id.tv_official_wb);
        wechatView = (TextView) findViewById(R.id.tv_official_wx);

        final TextView versionView = (TextView) findViewById(R.id.tv_version);
        String prefix = getResources().getString(R.string.version_prefix);
        versionView.setText(String.valueOf(prefix + AppInfo.versionName));

        PrefsHelper prefsHelper = PrefsHelper.open(this);
        officialQQ = prefsHelper.getString("officialQQ", "");
        officialWX = prefsHelper.getString("officialWX", "");
        // Shows the stored names right away, before any reply arrives; the labels stay empty if
        // those keys were never saved.
        showOfficialAccounts();
    }

    /**
     * Copies the two fields into their labels; call it again after changing officialQQ or
     * officialWX to refresh the screen.
     */
    void showOfficialAccounts() {
        weiboView.setText(officialQQ);
        wechatView.setText(officialWX);
    }

    private void requestAboutInfo() {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Encryption is turned off for this request, and unlike the other requests here no login
        // key is attached.
        requestBuilder.setEncrypt(false);
        requestBuilder.setUrl("http://api.app.example/user_About.ss");
        HttpHelper.send(requestBuilder, new AboutUsCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Any id not listed here falls through with no action.
        switch (view.getId()) {
            case R.id.tv_user_protocol:
                ActivityLauncher.openWebPage(this, UrlConfig.userAgreementUrl);
                break;
            case R.id.tv_privacy_policy:
                ActivityLauncher.openWebPage(this, UrlConfig.privacyPolicyUrl);
                break;
            case R.id.tv_contact_us:
                ActivityLauncher.openWebPage(this, UrlConfig.contactUsUrl);
                break;
            case R.id.tv_copy_wb:
                final ClipboardManager clipboardWB = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the label's current text rather than the field, so the clipboard gets
                // exactly what is displayed.
                ClipData clipDataWB = ClipData.newPlainText("text", this.weiboView.getText());
                clipboardWB.setPrimaryClip(clipDataWB);
                showToast("复制成功");
                break;
            case R.id.tv_copy_wx:
                final ClipboardManager clipboardWX = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipDataWX = ClipData.newPlainText("text", this.wechatView.getText());
                clipboardWX.setPrimaryClip(clipDataWX);
                showToast("复制成功");
                break;
        }
    }
}
