/*
 * Receives the user-card reply requested by UserCardPopup.show, builds a RoomMemberProfile from it
 * and, if it is still for the popup's targetUid, stores it as the popup's userInfo and fills the
 * card through bindUser.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.model.profile.RoomMemberProfile;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class UserCardCallback extends JsonResponseHandler {

    final UserCardPopup owner;

    UserCardCallback(UserCardPopup userCardPopup) {
        owner = userCardPopup;
    }

    @Override
    public void onSuccess(JSONObject data, String rawText, Object userData) {
        // A null body leaves the card with only the basic info bound in show.
        if (null != data) {
            RoomMemberProfile profile = new RoomMemberProfile(data);
            // ignore a late reply for a user the card no longer shows
            if (profile.getId() == owner.targetUid) {
                owner.userInfo = profile;
                owner.bindUser(owner.userInfo);
            }
        }
    }

    @Override
    public void onResult(int resultCode, Integer errorCode, String errorMessage) {
    }
}
