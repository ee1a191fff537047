/*
 * Handles the reply to the own-profile request. On success it takes the "user" object, wraps it in
 * an OtherUserProfile and hands it to the owning UserFragment. A reply without that object is
 * ignored.
 */
package com.zenratro.fblive.ui.fragment.hall;

import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Reply of the own profile request of the "me" tab.
 */
class UserFragmentInfoCallback extends JsonResponseHandler {

    final UserFragment fragment;

    UserFragmentInfoCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        JSONObject user = response.optJSONObject("user");
        if (user != null) {
            fragment.showProfile(new OtherUserProfile(user));
        }
    }

    /**
     * Failures get no handling here, so the fragment keeps whatever profile it already shows.
     */
    @Override
    public void onResult(int ret, Integer status, String message) {
    }
}
