/*
 * Used by LiveRoomActivity for its share request: a successful JSON reply is passed to
 * handleVoteOrShare, while onResult is empty so failures leave no trace.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomRefreshCallback extends JsonResponseHandler {

    final LiveRoomActivity activity;

    RoomRefreshCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Integer curState, String tips) {
    }

    @Override
    public void onSuccess(JSONObject response, String method, Object msg) {
        activity.handleVoteOrShare(response);
    }
}
