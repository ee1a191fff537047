/*
 * Handles the star vote response: a success restarts the countdown, and every result enables the
 * star again.
 */
package com.zenratro.fblive.ui.view.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

class StarVoteCallback extends JsonResponseHandler {
    final RoomStarView starView;

    StarVoteCallback(RoomStarView view) {
        this.starView = view;
    }

    @Override
    public void onSuccess(JSONObject data, String businessCode, Object callbackExtra) {
        // The countdown length comes from "voteTime" when that key is present; otherwise the
        // previous totalDuration is kept.
        this.starView.totalDuration = data.optInt("voteTime", this.starView.totalDuration);
        this.starView.startCountdown();
        this.starView.activity.handleVoteOrShare(data);
    }

    @Override
    public void onResult(int resultCode, Integer businessCode, String errorMsg) {
        this.starView.progressBar.setEnabled(true);
        // A toast shows only when the result carries a business code.
        if (businessCode != null) {
            ToastUtils.show(errorMsg);
        }
    }
}
