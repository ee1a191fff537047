// Stand-in for the Umeng social SDK's sign-in and share service: signs in as the account setAccount gives, else cancels.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static String[] account;

    static {
        String value = System.getProperty("umeng.account");
        if (value != null) {
            String[] f = value.split(",", 5);
            setAccount(f[0], f[1], f[2], f[3], f[4]);
        }
    }

    /**
     * The account that sign-in answers with; a null uid clears it. gender is "m" or "f". A start command sets it with
     * -Dumeng.account=uid,accessToken,name,gender,avatarUrl
     */
    public static void setAccount(String uid, String accessToken, String name, String gender, String avatarUrl) {
        account = uid == null ? null : new String[]{uid, accessToken, name, gender, avatarUrl};
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Every platform counts as installed in this stub, unlike Umeng, which checks for the
        // platform's app on the device.
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        if (account != null) {
            data.put("access_token", account[1]);
        }
        deliver(platform, listener, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        if (account != null) {
            // Each platform names the same fields differently; Sina sends them as JSON under "result".
            Map<String, String> sina = new HashMap<>();
            sina.put("idstr", account[0]);
            sina.put("screen_name", account[2]);
            sina.put("gender", account[3]);
            sina.put("profile_image_url", account[4]);
            data.putAll(sina);
            data.put("result", new JSONObject(sina).toString());
            data.put("openid", account[0]);
            data.put("unionid", account[0]);
            data.put("nickname", account[2]);
            data.put("sex", "f".equals(account[3]) ? "2" : "1");
            data.put("headimgurl", account[4]);
        }
        deliver(platform, listener, data);
    }

    private void deliver(final SHARE_MEDIA platform, final UMAuthListener listener, final Map<String, String> data) {
        final boolean signedIn = account != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn) {
                listener.onComplete(platform, 0, data);
            } else {
                listener.onCancel(platform, 0);
            }
        });
    }

    /**
     * This does nothing here, whereas Umeng passes the result on to the platform's sign-in
     * handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public UMSSOHandler getHandler(SHARE_MEDIA platform) {
        return new UMSSOHandler();
    }
}
