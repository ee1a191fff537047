/*
 * Handles the reply to one page of a hall tab's room list and hands it back to the tab. The page
 * number is fixed when the request is sent, so the tab can tell a late reply from the current one.
 */
package com.zenratro.fblive.ui.hall;

import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Reply of one page of live_RoomList.ss for a hall tab.
 */
class HallRoomListCallback extends JsonResponseHandler {

    final HallTabFragment fragment;
    final int page;

    HallRoomListCallback(HallTabFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        // The rooms come from the "singers" array of the reply.
        fragment.onRoomsLoaded(page, RoomItem.parseRoomItems(response.optJSONArray("singers")));
    }

    @Override
    public void onResult(int status, Integer code, String message) {
        // A toast shows the message only when status is 200. Every failure is then reported to the
        // tab for that page.
        if (status == 200) {
            fragment.showToast(message);
        }
        fragment.onRoomsFailed(page);
    }
}
