/*
 * Turns a finished platform profile lookup into the app's login request. For QQ, WeChat (WEIXIN)
 * and Sina, it copies the profile fields from the result map into a fresh unencrypted
 * RequestBuilder stored on activity.loginRequest. Added to those are the token given at
 * construction and the app's version, platform, channel and device id. It then calls
 * activity.checkPhoneBinding, whose response BindPhoneCallback reads from that same field. A null
 * map, an error or a cancel only shows the authorize-failure toast, and any other platform passes
 * through the switch with no effect.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.util.AppLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthListener implements UMAuthListener {

    final LoginActivity activity;
    /**
     * Access token from the platform authorization step, sent as the "token" field of every
     * request built here.
     */
    final String token;

    AuthListener(LoginActivity activity , String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
        if(map == null){
            activity.showToast(R.string.authorize_failure);
            return;
        }
        AppLog.info("map " + map.toString() + " " + i);
        switch (platform) {
            case QQ: {
                // Each branch replaces activity.loginRequest outright, so a later completion
                // overwrites any earlier request; QQ sends its openid as the id.
                activity.loginRequest = new RequestBuilder();
                activity.loginRequest.setEncrypt(false);
                activity.loginRequest.putObject("type", "qq");
                activity.loginRequest.putObject("id", map.get("openid"));
                activity.loginRequest.putInt("ver", AppInfo.versionCode);
                activity.loginRequest.putInt("d", AppInfo.platform);
                activity.loginRequest.putInt("c", AppInfo.channelId);
                activity.loginRequest.putObject("token", token);
                activity.loginRequest.putObject("name", map.get("screen_name"));
                // Only the exact value "f" maps to 0; any other value, including a missing gender,
                // maps to 1.
                activity.loginRequest.putInt("gender", "f".equals(map.get("gender"))?0:1);
                activity.loginRequest.putObject("headimg", map.get("profile_image_url"));
                activity.loginRequest.putObject("deviceid", AppInfo.getDeviceId());
                activity.checkPhoneBinding();
                break;
            }
            case WEIXIN: {
                activity.loginRequest = new RequestBuilder();
                activity.loginRequest.setEncrypt(false);
                activity.loginRequest.putObject("type", "weixin");
                // WeChat uses the unionid as the id and sends the openid separately below.
                activity.loginRequest.putObject("id", map.get("unionid"));
                activity.loginRequest.putInt("ver",AppInfo.versionCode);
                activity.loginRequest.putInt("d",AppInfo.platform);
                activity.loginRequest.putInt("c",AppInfo.channelId);
                activity.loginRequest.putObject("token", token);
                activity.loginRequest.putObject("name", map.get("nickname"));
                // Only sex 1 maps to 1 and any other number to 0; a missing or non-numeric value
                // makes Integer.parseInt throw NumberFormatException out of this callback before
                // checkPhoneBinding runs.
                activity.loginRequest.putInt("gender",Integer.parseInt(map.get("sex")) == 1?1:0);
                activity.loginRequest.putObject("headimg", map.get("headimgurl"));
                activity.loginRequest.putObject("deviceid", AppInfo.getDeviceId());
                activity.loginRequest.putObject("openid",map.get("openid"));
                activity.checkPhoneBinding();
                break;
            }
            case SINA: {
                try {
                    // Sina returns its profile as a JSON string under "result", so the fields
                    // below are read from that object rather than from the map.
                    JSONObject json = new JSONObject(map.get("result"));
                    activity.loginRequest = new RequestBuilder();
                    activity.loginRequest.setEncrypt(false);
                    activity.loginRequest.putObject("type", "sina");
                    activity.loginRequest.putObject("id", json.optString("idstr"));
                    activity.loginRequest.putInt("ver",AppInfo.versionCode);
                    activity.loginRequest.putInt("d",AppInfo.platform);
                    activity.loginRequest.putInt("c",AppInfo.channelId);
                    activity.loginRequest.putObject("token",token);
                    activity.loginRequest.putObject("name", json.optString("screen_name"));
                    // Unlike the optString reads, get throws JSONException when "gender" is
                    // absent; the catch then skips checkPhoneBinding, leaving
                    // activity.loginRequest set to the partly filled builder.
                    activity.loginRequest.putInt("gender","f".equals(json.get("gender")) ?0:1);
                    activity.loginRequest.putObject("headimg", json.optString("profile_image_url"));
                    activity.loginRequest.putObject("deviceid", AppInfo.getDeviceId());
                    activity.checkPhoneBinding();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
        activity.showToast(R.string.authorize_failure);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {
        activity.showToast(R.string.authorize_failure);
    }
}
