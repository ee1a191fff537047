/*
 * Shows the room overlay on CreateLiveActivity from a room-detail response, with fallbacks when
 * the request fails.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class CreateLiveJoinCallback extends JsonResponseHandler {

    final CreateLiveActivity activity;

    CreateLiveJoinCallback(CreateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String method, Object msg) {
        RoomDetail roomInfo = new RoomDetail(response);
        // Responses for a different room id are dropped, so a late reply for another room cannot
        // take over this screen.
        if (roomInfo.getRoomId() == activity.roomId) {
            activity.showLiveOverlay(roomInfo);
        }
    }

    @Override
    public void onResult(int errCode, Integer curState, String tips) {
        // Without a cached roomInfo there is nothing to show, so the room is finished.
        if (activity.roomInfo != null) {
            activity.roomInfo.setGold(0L);
            activity.showLiveOverlay(activity.roomInfo);
        } else {
            activity.finishRoom();
        }
    }
}
