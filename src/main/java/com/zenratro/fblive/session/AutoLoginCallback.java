/*
 * Handles the reply to the auto-login request for its AutoLoginManager. On success it clears the
 * manager's loggingIn flag, builds the user from the JSON and logs in with keep set, then asks the
 * main screen, if one exists, to fetch news. On failure it either logs out or schedules another
 * try through the manager's handler.
 */
package com.zenratro.fblive.session;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.model.profile.LoginUserInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.activity.MainActivity;

import org.json.JSONObject;

/**
 * 自动登陆回调
 */
class AutoLoginCallback extends JsonResponseHandler {
    final AutoLoginManager owner;

    AutoLoginCallback(AutoLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jsonObj, String desc, Object obj) {
        this.owner.loggingIn = false;
        LoginUserInfo profile = new LoginUserInfo(jsonObj);
        UserSession.login(profile, FBApplication.getInstance(), true);
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.fetchUserNews();
        }
    }

    @Override
    public void onResult(int code, Integer codeInt, String msg) {
        // Code 6301 ends the session; any other failure posts message 300 to retry after 10000 ms.
        if (codeInt != null && codeInt == 6301) {
            UserSession.logout(FBApplication.getInstance());
        } else {
            // 失败后延时重试自动登陆
            if (this.owner.handler != null) {
                this.owner.handler.sendMessageDelayed(this.owner.handler.obtainMessage(300), 10000L);
            }

        }
        // Cleared on every failure so that the retried autoLogin is allowed to send again.
        this.owner.loggingIn = false;
    }

}
