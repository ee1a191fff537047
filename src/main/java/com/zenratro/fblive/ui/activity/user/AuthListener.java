/*
 * Handles the result of a social-platform authorization started from AccountSecurityActivity. On
 * success it hands the platform and the returned access token to the activity's fetchPlatformInfo.
 * On error or cancel it clears the activity's authorizing flag and shows a toast.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.util.AppLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

//授权回调
class AuthListener implements UMAuthListener
{
	final AccountSecurityActivity activity;

	AuthListener(AccountSecurityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map)
	{
		AppLog.info("data " + map.keySet() + " " + platform);
		// Only WEIXIN, QQ and SINA are forwarded, each with its "access_token" entry; any other
		// platform makes no call and leaves authorizing unchanged.
		switch (platform)
		{
		case WEIXIN:
			activity.fetchPlatformInfo(platform, map.get("access_token"));
			break;

		case QQ:
			activity.fetchPlatformInfo(platform, map.get("access_token"));
			break;

		case SINA:
			activity.fetchPlatformInfo(platform, map.get("access_token"));
			break;
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int i, Throwable throwable)
	{
		activity.authorizing = false;
		activity.showToast("授权出错");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int i)
	{
		activity.authorizing = false;
		activity.showToast("授权取消");
	}
}
