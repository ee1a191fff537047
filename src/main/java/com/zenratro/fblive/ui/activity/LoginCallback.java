/*
 * Finishes a login request. On success it builds a LoginUserInfo from the response, stores it in
 * UserSession, closes the loading dialog, opens MainActivity and finishes the login screen. Both
 * outcomes clear activity.loggingIn so another attempt can start.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.model.profile.LoginUserInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;

import org.json.JSONObject;

class LoginCallback extends JsonResponseHandler {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        activity.loggingIn = false;
        LoginUserInfo user = new LoginUserInfo(response);
        UserSession.login(user, activity, false);
        DialogUtils.dismissDialog(activity.loadingDialog);
        ActivityLauncher.startActivity(activity, MainActivity.class);
        activity.finish();
    }

    @Override
    public void onResult(int status, Integer code, String message) {
        activity.loggingIn = false;
        DialogUtils.dismissDialog(activity.loadingDialog);
        // Only status 200 shows the server's message; any other failure just closes the dialog
        // silently.
        if (status == 200) {
            activity.showToast(message);
        }
    }
}
