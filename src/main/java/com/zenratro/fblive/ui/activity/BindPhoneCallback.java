/*
 * Handles the server's phone-binding check for a pending social login. An account that exists and
 * already has a bound phone is logged in straight away with activity.loginRequest. Every other
 * case parks that request in the process cache and opens the bind-phone screen.
 */
package com.zenratro.fblive.ui.activity;

import android.os.Bundle;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.activity.user.BindPhoneActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ProcessUtils;

import org.json.JSONObject;

class BindPhoneCallback extends JsonResponseHandler {

    final LoginActivity activity;

    BindPhoneCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        boolean mustBind = response.optBoolean("mustBind");
        boolean isExists = response.optBoolean("isExists");
        // optBoolean yields false for a missing key, so an answer lacking either flag leads to the
        // bind screen.
        if(response.optBoolean("isBindedPhone") && isExists){
            activity.login(activity.loginRequest);
        } else {
            // Cached under "builder" so the bind screen can continue the login; its result returns
            // to the activity with request code 101.
            ProcessUtils.putCache("builder",activity.loginRequest);
            Bundle bundle = new Bundle();
            bundle.putBoolean("must_bind",mustBind);
            bundle.putBoolean("isExists", isExists);
            bundle.putBoolean("is_show_skip",true);
            ActivityLauncher.startActivityForResultWithBundle(activity, BindPhoneActivity.class,101, bundle);
        }
    }

    @Override
    public void onResult(int status, Integer code, String message) {
        activity.showToast(message);
    }

}
