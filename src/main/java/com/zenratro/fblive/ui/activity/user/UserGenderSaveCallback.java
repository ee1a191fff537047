/*
 * Saves the gender confirmed in the server reply into the session profile.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class UserGenderSaveCallback extends JsonResponseHandler {

    final UserDataActivity activity;

    UserGenderSaveCallback(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        // Reads the value the server echoes under GENDER_KEY, not the one that was sent; a missing
        // key stores 0.
        UserSession.updateProfileInt(ProfileField.GENDER, response.optInt(UserDataActivity.GENDER_KEY));
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        // The message is shown for every result code, not only for 200.
        activity.showToast(message);
    }
}
