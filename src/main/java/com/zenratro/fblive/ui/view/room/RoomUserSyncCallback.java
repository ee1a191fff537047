/*
 * Applies a page-1 viewer refresh to RoomUsersView only while autoRefreshEnabled is true, so
 * replies that arrive after polling stops are dropped. It sets the count from playnum (0 when
 * missing) and replaces the list with the viewers whose id is not the room's id, using 0 when
 * roomInfo is null. It also resets page to 1, and errors are ignored.
 */
package com.zenratro.fblive.ui.view.room;

import java.util.List;

import org.json.JSONObject;

import com.zenratro.fblive.model.profile.DiamondSpenderInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomUserSyncCallback extends JsonResponseHandler {
    final RoomUsersView roomView;

    RoomUserSyncCallback(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object extra) {
        if (roomView.autoRefreshEnabled) {
            roomView.setRoomUserCount(response.optInt("playnum"));
            List<DiamondSpenderInfo> spenders = DiamondSpenderInfo.parseListExcludingId(response.optJSONArray("viewers"),
                    roomView.roomInfo == null ? 0 : roomView.roomInfo.getId());
            roomView.setRoomUser(spenders);

            roomView.page = 1;
        }
    }

    @Override
    public void onResult(int errorCode, Integer reason, String errorMessage) {
    }
}
