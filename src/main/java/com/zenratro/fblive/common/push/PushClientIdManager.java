/*
 * Keeps the push client id and binds it to the logged-in user on the server. setClientId stores a
 * new id and resets bound. uploadClientId sends the id with the login key and platform, and
 * BindCallback sets bound on success so that repeat uploads are skipped.
 */
package com.zenratro.fblive.common.push;

import android.text.TextUtils;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.AppLog;

public class PushClientIdManager {
    private static String clientId;

    static boolean bound = false;

    static void setClientId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (!id.equals(clientId)) {
                // A changed id must be bound again: if id A was bound and then id B arrives, bound
                // turns false and B is uploaded.
                bound = false;
                clientId = id;
            }
            if (UserSession.isLoggedIn()) {
                uploadClientId();
            }
        }
    }

    public static void uploadClientId() {
        if (!TextUtils.isEmpty(clientId) && !bound) {
            RequestBuilder rb = new RequestBuilder();
            rb.setUrl("https://api.sonora.example/user_BindGeTuiClientId.ss");
            rb.setEncrypt(false);
            rb.putObject("u", UserSession.getLoginKey());
            rb.putInt("d", AppInfo.platform);
            rb.putObject("clientid", clientId);
            AppLog.info("getui clientId:" + clientId);
            HttpHelper.send(rb, new BindCallback());
        }
    }
}
