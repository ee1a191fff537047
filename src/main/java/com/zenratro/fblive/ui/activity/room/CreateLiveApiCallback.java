/*
 * Feeds a room-info response into CreateLiveActivity: success goes to handleRoomInfo, and failure
 * either retries later or closes the screen.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class CreateLiveApiCallback extends JsonResponseHandler {

    final CreateLiveActivity activity;

    CreateLiveApiCallback(CreateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String method, Object msg) {
        activity.handleRoomInfo(response);
    }

    @Override
    public void onResult(int errCode, Integer curState, String tips) {
        // A null state or state 200 is treated as retryable, queuing MSG_RETRY_EXTRA after the
        // ten-second delay; any other state calls tryClose(false).
        if (curState == null || curState.intValue() == 200) {
            activity.scheduleRetry(LiveRoomActivity.MSG_RETRY_EXTRA);
        } else {
            activity.tryClose(false);
        }
    }
}
