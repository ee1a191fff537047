/*
 * First step of a social login. It receives the platform's authorization result and clears
 * activity.authorizing in every callback, so LoginDismissListener stops reopening the loading
 * dialog. It then passes the access token to activity.requestPlatformInfo to fetch the profile.
 * Error, cancel and a null result each show their own toast.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.PrefsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {

    final LoginActivity activity;

    ThirdPartyAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
        activity.authorizing = false;
        if(map == null){
            activity.showToast(R.string.authorize_failure);
            return;
        }
        // Logs only the key set, not the token values.
        AppLog.info("data " + map.keySet() + " " + platform);
        switch (platform) {
            case QQ: {
                String accessToken = map.get("access_token");
                activity.requestPlatformInfo(platform, accessToken);
                break;
            }
            case WEIXIN: {
                String accessToken = map.get("access_token");
                activity.requestPlatformInfo(platform, accessToken);
                break;
            }
            case SINA: {
                String accessToken = map.get("access_token");
                activity.requestPlatformInfo(platform, accessToken);
                // Only Sina's token is also kept in preferences, under "sina_access_token".
                PrefsHelper.open(activity).putString("sina_access_token", accessToken);
                break;
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
        activity.authorizing = false;
        activity.showToast(R.string.authorize_error);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {
        activity.authorizing = false;
        activity.showToast(R.string.authorize_cancel);
    }
}
