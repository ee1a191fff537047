/*
 * Turns a completed third-party authorization into an account-binding request for the activity.
 * onComplete reads the bound account's id and display name from the returned map, using each
 * platform's own keys. It adds the current login key, channel, platform and device fields and the
 * token given at construction, then hands the request to the activity's submitBinding. Only the
 * WeChat, QQ and Sina cases are handled, and any other platform falls through the switch with
 * nothing sent. Errors and cancellations both end in the same failure toast.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.AppLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AccountBindAuthListener implements UMAuthListener {

    /**
     * Activity that receives either the finished request or the failure toast.
     */
    final AccountSecurityActivity activity;
    /**
     * Sent unchanged as bindingToken for every handled platform.
     */
    final String token;

    AccountBindAuthListener(AccountSecurityActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Logs the full returned map and the int, so the key names a platform actually sent can be
        // checked.
        AppLog.info("map " + map.toString() + " " + i);
        RequestBuilder params = null;
        switch (share_media) {
            case WEIXIN:
                params = new RequestBuilder();
                params.putObject("u", UserSession.getLoginKey());
                params.putInt("c", AppInfo.channelId);
                params.putInt("d", AppInfo.platform);
                params.putObject("deviceId", AppInfo.getDeviceId());
                params.putObject("deviceName", AppInfo.model);
                params.putObject("type", "weixin");
                // WeChat's id comes from "unionid" and its name from "nickname"; a missing key
                // puts null in the request.
                params.putObject("bindingId", map.get("unionid"));
                params.putObject("bindingName", map.get("nickname"));
                params.putObject("bindingToken", token);
                activity.submitBinding(params);
                break;
            case QQ:
                params = new RequestBuilder();
                params.putObject("u", UserSession.getLoginKey());
                params.putInt("c", AppInfo.channelId);
                params.putInt("d", AppInfo.platform);
                params.putObject("deviceId", AppInfo.getDeviceId());
                params.putObject("deviceName", AppInfo.model);
                params.putObject("type", "qq");
                // QQ uses "openid" and "screen_name" instead.
                params.putObject("bindingId", map.get("openid"));
                params.putObject("bindingName", map.get("screen_name"));
                params.putObject("bindingToken", token);
                activity.submitBinding(params);
                break;
            case SINA:
                // If Sina's "result" cannot be parsed or lacks a key, the exception is
                // printed, no binding is sent and the failure toast is shown.
                try {
                    // Sina returns its profile as JSON text under "result", so it is parsed first;
                    // get throws JSONException when "idstr" or "screen_name" is absent, which
                    // lands in the catch below.
                    JSONObject userInfo = new JSONObject(map.get("result"));
                    params = new RequestBuilder();
                    params.putObject("u", UserSession.getLoginKey());
                    params.putInt("c", AppInfo.channelId);
                    params.putInt("d", AppInfo.platform);
                    params.putObject("deviceId", AppInfo.getDeviceId());
                    params.putObject("deviceName", AppInfo.model);
                    params.putObject("type", "sina");
                    params.putObject("bindingId", userInfo.get("idstr"));
                    params.putObject("bindingName", userInfo.get("screen_name"));
                    params.putObject("bindingToken", token);
                    activity.submitBinding(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToast("登录失败!");
                }
                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Same toast as a cancellation, so the user sees no difference between the two.
        activity.showToast("登录失败!");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        activity.showToast("登录失败!");
    }
}
