/*
 * Loads a profile from the reply's "user" object and stores it as an OtherUserProfile. It then
 * updates the stats and fills the header with the profile and its top three.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.model.profile.UserSummary;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class UserHomeInfoCallback extends JsonResponseHandler {

    final UserHomeActivity activity;

    UserHomeInfoCallback(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        JSONObject jsonObject = response.optJSONObject("user");
        // A reply without "user" changes nothing on screen.
        if (jsonObject != null) {
            activity.userInfo = new OtherUserProfile(jsonObject);
            activity.updateUserStats(activity.userInfo);
            // The own profile is shown as a UserSummary, which lets the header change the avatar.
            activity.headerFragment.showUserInfo(UserSession.isUserId(activity.userId) ? new UserSummary(jsonObject)
                    : activity.userInfo, activity.userInfo.getTopThree());
        }
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        // The message is shown for every result code.
        activity.showToast(message);
    }
}
