/*
 * Shows which sign-in methods (phone, Weibo, WeChat and QQ) are bound to the current account, lets
 * the user bind the missing ones, and lets them claim a diamond reward. On create it prepares the
 * share SDK, wires the views and requests the binding list. The bindStatus field holds the
 * server's answer, and refreshBindState redraws every row from it, so bindStatus must be set
 * before that method runs. Third-party binding starts in startOauth; fetchPlatformInfo and
 * submitBinding take an open id and a prepared request. Phone binding opens BindPhoneActivity with
 * request code 1. On finish, the phone and WeChat flags are passed back to the caller.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.BindingInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.fragment.redpacket.RedPacketFragment;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.Validator;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 帐号与安全
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TextView bindPhoneText;
    private TextView bindWeiboText;
    private TextView bindWeixinText;
    private TextView bindQqText;
    private TextView awardButton;
    private TextView diamondText;
    private TextView phoneText;
    private LinearLayout diamondLayout;
    private UMShareAPI shareApi;

    /**
     * Shared with the share SDK through Config.dialog and shown by startOauth while authorization
     * runs; onCreate sets its message once.
     */
    LoadingDialog loadingDialog;
    /**
     * The last binding list from the server. It stays null until a response is stored here, which
     * is why onClick and finish check it before use.
     */
    BindingInfo bindStatus;
    /**
     * Guards startOauth: while this is true, further bind taps start no new authorization.
     * startOauth sets it but never clears it.
     */
    boolean authorizing = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("AccountSecurityActivity");
        setContentView(R.layout.activity_account_security);
        // The dialog has to exist before initShareSdk runs, because that method hands it to
        // Config.dialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("授权中");

        initShareSdk();
        initViews();
        loadBindingList();
    }

    /**
     * 初始化各控件
     */
    private void initViews() {
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        bindWeiboText = (TextView) findViewById(R.id.tv_bind_wb);
        bindWeixinText = (TextView) findViewById(R.id.tv_bind_wx);
        bindQqText = (TextView) findViewById(R.id.tv_bind_qq);
        awardButton = (TextView) findViewById(R.id.tv_bind_get_n);
        diamondText = (TextView) findViewById(R.id.tv_get_diamond);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        diamondLayout = (LinearLayout) findViewById(R.id.ll_diamond);

        bindPhoneText.setOnClickListener(this);
        bindWeiboText.setOnClickListener(this);
        bindWeixinText.setOnClickListener(this);
        bindQqText.setOnClickListener(this);
        awardButton.setOnClickListener(this);
    }

    /**
     * 初始化友盟SDK
     */
    private void initShareSdk() {
        shareApi = UMShareAPI.get(getApplicationContext());

        com.umeng.socialize.utils.c_2.a(getApplicationContext());
        Config.dialog = loadingDialog;
        com.umeng.socialize.utils.g_2.b = false;
        Config.isloadUrl = true;
        Config.IsToastTip = false;
    }

    @Override
    public void onClick(final View v) {
        // Config.dialog is a static setting, so it is reassigned on every click to make sure the
        // SDK uses this screen's dialog even if another screen replaced it.
        Config.dialog = loadingDialog;
        switch (v.getId()) {
            case R.id.tv_bind_phone:
                // 绑定手机
                ActivityLauncher.startActivityForResult(this, BindPhoneActivity.class, 1);
                break;
            case R.id.tv_bind_wb:
                // 绑定微博
                startOauth(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_bind_wx:
                // 绑定微信
                startOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_bind_qq:
                // 绑定QQ
                startOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_bind_get_n:
                // 领取钻石
                if (bindStatus != null && bindStatus.getAchieved() == 0) {
                    receiveBindGold();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启授权验证
     *
     * @param platform
     *         授权类型
     */
    public void startOauth(final SHARE_MEDIA platform) {

        // Taps while an authorization is pending are dropped. The loading dialog is shown before
        // the SDK call so it covers the whole OAuth round trip.
        if (!authorizing) {
            authorizing = true;
            DialogUtils.showDialog(loadingDialog, this);
            shareApi.doOauthVerify(this, platform, new AuthListener(this));
        }
    }

    /**
     * 获取用户信息
     *
     * @param platform
     *         授权类型
     */
    void fetchPlatformInfo(final SHARE_MEDIA platform, final String openId) {

        // The open id is passed into the listener, together with this activity, which receives the
        // platform profile result.
        shareApi.getPlatformInfo(this, platform, new AccountBindAuthListener(this, openId));
    }

    /**
     * 提交第三方账号绑定
     *
     * @param requestBuilder
     *         请求参数
     */
    void submitBinding(final RequestBuilder requestBuilder) {

        // Only the URL is set here; the caller must already have filled in every binding
        // parameter.
        HttpHelper.send(requestBuilder.setUrl("http://api.live.example/user_Binding.ss"),
                     new BindAccountCallback(
                             this));
    }

    /**
     * 领取绑定礼物
     */
    private void receiveBindGold() {
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.setUrl("http://api.live.example/user_receiveBindGold_j.ss");
        HttpHelper.send(requestBuilder, new AccountStatusCallback(this));
    }

    /**
     * 获取绑定账号信息
     */
    final void loadBindingList() {
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.setUrl("http://api.live.example/user_BindingList.ss");
        // Called from onCreate and again after a phone binding returns OK, so the rows and reward
        // state are redrawn from fresh data.
        HttpHelper.send(requestBuilder, new AccountInfoCallback(this));
    }

    /**
     * 更新账号绑定状态
     */
    final void refreshBindState() {

        // 绑定手机
        if (bindStatus.getPhoneBound() == 0) {
            // Assumes bindStatus is non-null. A value of 0 means unbound and keeps the clickable
            // row visible; any other value marks the row bound, and the phone row also shows the
            // masked number.
            bindPhoneText.setVisibility(View.VISIBLE);
        }
        else {
            markBound(bindPhoneText);
            phoneText.setText(Validator.maskPhone(bindStatus.getPhoneNumber()));
        }

        // 绑定微博
        if (bindStatus.getSinaBound() == 0) {
            bindWeiboText.setVisibility(View.VISIBLE);
        }
        else {
            markBound(bindWeiboText);
        }
        // 绑定微信
        if (bindStatus.getWeixinBound() == 0) {
            bindWeixinText.setVisibility(View.VISIBLE);
        }
        else {
            markBound(bindWeixinText);
        }
        // 绑定QQ
        if (bindStatus.getQqBound() == 0) {
            bindQqText.setVisibility(View.VISIBLE);
        }
        else {
            markBound(bindQqText);
        }

        // 更新绑定礼物
        if (bindStatus.getDiamond() > 0) {
            // Example: with 30 diamonds the text is the bind_award_hint string followed by 30. At
            // 0 or below, the row is hidden with INVISIBLE, so the layout keeps its space.
            diamondLayout.setVisibility(View.VISIBLE);
            diamondText.setText(String.valueOf(getResources().getString(R.string.bind_award_hint)
                                               + bindStatus.getDiamond()));
        }
        else {
            diamondLayout.setVisibility(View.INVISIBLE);
        }
        // 更新领取按钮状态
        if (bindStatus.getAchieved() == 0) {
            // 绑定到四个平台
            if (bindStatus.getPhoneBound() == 1
                && bindStatus.getQqBound() == 1
                && bindStatus.getSinaBound() == 1
                && bindStatus.getWeixinBound() == 1) {

                // Enabled only when all four flags are exactly 1 and the reward is not yet
                // achieved.
                awardButton.setEnabled(true);
            }
            else {
                awardButton.setEnabled(false);
            }
            awardButton.setText(R.string.get);
        }
        else {
            // Any nonzero achieved value shows the claimed label and locks the button.
            awardButton.setText(R.string.got);
            awardButton.setEnabled(false);
        }
    }

    /**
     * 标识为已绑定
     *
     * @param textView
     *         对应UI
     */
    private void markBound(final TextView textView) {
        // Disabling the view also stops onClick from starting another binding for that row.
        textView.setText("已绑定");
        textView.setEnabled(false);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(getResources().getColor(R.color.text_white_gray));
    }

    @Override
    public void finish() {

        // Without a loaded status no result is set, so the caller receives the default cancelled
        // result with no extras.
        if (bindStatus != null) {
            final Intent intent = new Intent();
            intent.putExtra("isbindphone", bindStatus.getPhoneBound() == 1);
            intent.putExtra("isbindweixin", bindStatus.getWeixinBound() == 1);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The share SDK needs activity results to complete OAuth. Its exceptions are swallowed
            // so the phone-binding branch below still runs.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
        catch (final Exception e) {
            // do nothing
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadBindingList();
                    // 绑定成功
                    if (data != null) {
                        // Shown only when the binding screen returned data. Missing extras default
                        // to -1 for the id and the state, and to null for the info.
                        final RedPacketFragment fragment = new RedPacketFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putString("redpacket_info",
                                         data.getStringExtra("redpacket_info"));
                        bundle.putLong("redpacket_id",
                                       data.getLongExtra("redpacket_id", -1));
                        bundle.putInt("redpacket_state",
                                      data.getIntExtra("redpacket_state", -1));
                        fragment.setArguments(bundle);
                        fragment.show(getSupportFragmentManager().beginTransaction(), "RedPacketFragment");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
