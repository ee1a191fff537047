/*
 * Login screen offering Weibo, WeChat and QQ sign-in through the Umeng share SDK, plus links to
 * the policy pages. startOauth shows the loading dialog and hands control to the SDK with a
 * ThirdPartyAuthListener built on this activity. requestPlatformInfo, login and checkPhoneBinding
 * are the follow-up steps, and they take listener or callback objects built on this activity.
 * authorizing and loggingIn record progress. onResume clears authorizing and hides the dialog.
 * onActivityResult forwards results to the SDK.
 */
package com.zenratro.fblive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.util.ActivityLauncher;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	 /**
	  * These four fields are package-private, so classes in this package, such as the callbacks
	  * given this activity, can reach them.
	  */
	 boolean authorizing = false;
	 boolean loggingIn = false;
	 LoadingDialog loadingDialog;
	 /**
	  * checkPhoneBinding dereferences this field, so it must be set beforehand; the same-named
	  * variable in onClick is a separate local.
	  */
	 RequestBuilder loginRequest;
	private UMShareAPI shareApi;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 setPageName("LoginActivity");
		 setContentView(R.layout.activity_login);
		 // One dialog serves every phase; only its message changes between authorizing and logging
		 // in.
		 this.loadingDialog = DialogUtils.createLoadingDialog(this, "", true, false);
		 this.initShareSdk();
		 this.setupClickListeners();
		 this.loadingDialog.setOnDismissListener(new LoginDismissListener(this));
	}

	/** 初始化友盟分享 */
	private void initShareSdk() {
		this.shareApi = UMShareAPI.get(this);
		com.umeng.socialize.utils.c_2.a(getApplicationContext());
		Config.dialog = this.loadingDialog;
	}
	
	private void setupClickListeners() {
		this.findViewById(R.id.tv_login_wb).setOnClickListener(this);
		this.findViewById(R.id.tv_login_wx).setOnClickListener(this);
		this.findViewById(R.id.tv_login_qq).setOnClickListener(this);
		this.findViewById(R.id.tv_login_yk).setOnClickListener(this);
		this.findViewById(R.id.tv_service_protocol).setOnClickListener(this);
		this.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
		// The test-login button is shown only in debug builds.
		this.findViewById(R.id.tv_login_yk)
				.setVisibility(AppInfo.debugEnabled ? View.VISIBLE : View.GONE);
	}
	 
	 @Override
	 public void onClick(View v)
	 {
	 	switch (v.getId()) {
		 	case R.id.tv_privacy_policy:
				//隐私政策
				ActivityLauncher.openWebPage(this, UrlConfig.privacyPolicyUrl);
				break;
		 	case R.id.tv_service_protocol:
				//用户协议
				ActivityLauncher.openWebPage(this, UrlConfig.userAgreementUrl);
				break;
			case R.id.tv_login_yk://私有登录测试
				// The flag is checked again, so a click does nothing in release builds even if the
				// view were shown. The request is built unencrypted with fixed test values.
				if (AppInfo.debugEnabled) {
					RequestBuilder loginRequest = new RequestBuilder();
					loginRequest.setEncrypt(false);
					loginRequest.putObject("type", "qq");
					loginRequest.putObject("id", "1234");
					loginRequest.putInt("ver", AppInfo.versionCode);
					loginRequest.putInt("d", 2);
					loginRequest.putInt("c", AppInfo.channelId);
					loginRequest.putObject("token", "1234");
					loginRequest.putObject("name", "AA");
					loginRequest.putInt("gender", 0);
					loginRequest.putObject("headimg", "1234");
					loginRequest.putObject("deviceid", AppInfo.getDeviceId());
				}
				break;
			case R.id.tv_login_wb:
				this.startOauth(SHARE_MEDIA.SINA);
				break;
			case R.id.tv_login_wx:
				// WeChat OAuth needs the WeChat app installed, so a toast is shown instead of
				// starting OAuth.
				if (!this.shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
					this.showToast(R.string.wx_not_install);
					break;
				}
				this.startOauth(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.tv_login_qq:
				this.startOauth(SHARE_MEDIA.QQ);
				break;
		}
	}
	
	// 返回键只把应用退到后台
	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background rather than closing the login screen.
		moveTaskToBack(true);
	}
	 
	void login(RequestBuilder request)
	{
		// A second call while loggingIn is true is ignored; nothing in this class sets the flag
		// back to false.
		if (!loggingIn)
		{
			loadingDialog.setMessage(R.string.login_ing);
			DialogUtils.showDialog(loadingDialog, this);
			loggingIn = true;
			HttpHelper.send(request.setUrl("http://api.service.example/user_ExternalLogin.ss"), new LoginCallback(this));
		}
	}
	 
	public void startOauth(SHARE_MEDIA platform)
	{
		loadingDialog.setMessage(R.string.authorize_ing);
		authorizing = true;
		shareApi.doOauthVerify(this, platform, new ThirdPartyAuthListener(this));
		DialogUtils.showDialog(loadingDialog, this);
	}

	void requestPlatformInfo(SHARE_MEDIA platform, String openId) {
		DialogUtils.showDialog(loadingDialog, this);
		// The openId is passed into AuthListener along with this activity.
		shareApi.getPlatformInfo(this, platform, new AuthListener(this, openId));
	}
	 
	final void checkPhoneBinding()
	{
		// Reuses the stored builder unencrypted and changes its URL to the phone-binding check
		// before sending.
		this.loginRequest.setEncrypt(false);
		this.loginRequest.setUrl("http://api.service.example/user_IsBindedPhone.ss");
		HttpHelper.send(this.loginRequest, new BindPhoneCallback(this));
	}
	 
	@Override
	protected void onResume()
	{
	 	super.onResume();
		// Returning from the third-party screen resets authorizing and hides any dialog left
		// showing.
		this.authorizing = false;
		DialogUtils.dismissDialog(this.loadingDialog);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// SDK exceptions are swallowed so that the request-code handling below still runs.
			shareApi.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode)
			{
			// Request code 101 with RESULT_OK closes the login screen.
			case 101:
				this.finish();
				break;
			}
		}
	}
}
