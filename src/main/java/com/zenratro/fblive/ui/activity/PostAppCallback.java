/*
 * Records a successful post to the server by setting the "is_post_app" preference to true.
 * Failures are ignored in onResult, which leaves the preference unchanged.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;

class PostAppCallback extends JsonResponseHandler {

    final LaunchActivity activity;

    PostAppCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        PrefsHelper.open(activity).putBoolean("is_post_app", true);
    }

    @Override
    public void onResult(int status, Integer code, String message) {

    }
}
