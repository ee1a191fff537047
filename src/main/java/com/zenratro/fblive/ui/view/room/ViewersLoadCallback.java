/*
 * Handles one paged viewer load for RoomUsersView. It appends the parsed viewers except the room's
 * own id, advances page, and tells userList whether more may follow. More than one result turns
 * auto-refresh off and removes the pending poll. The more flag is set once the count reaches
 * scrollThreshold - 1, for example 19 or more with a threshold of 20; an error ends loading with
 * no more pages.
 */
package com.zenratro.fblive.ui.view.room;

import java.util.List;

import org.json.JSONObject;

import com.zenratro.fblive.model.profile.DiamondSpenderInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class ViewersLoadCallback extends JsonResponseHandler {
    final RoomUsersView roomView;

    ViewersLoadCallback(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object extra) {
        List<DiamondSpenderInfo> spenders = DiamondSpenderInfo.parseListExcludingId(response.optJSONArray("viewers"),
                roomView.roomInfo == null ? 0 : roomView.roomInfo.getId());
        if (spenders.size() > 1) {
            // not auto refresh any more
            roomView.autoRefreshEnabled = false;
            roomView.removeCallbacks(roomView.autoRefreshRunnable);
        }

        roomView.appendUsers(spenders);
        ++roomView.page;

        roomView.userList.finishLoad(spenders.size() >= RoomUsersView.scrollThreshold - 1);
    }

    @Override
    public void onResult(int errorCode, Integer reason, String errorMessage) {
        roomView.userList.finishLoad(false);
    }
}
