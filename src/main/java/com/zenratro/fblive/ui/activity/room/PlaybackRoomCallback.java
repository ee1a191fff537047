/*
 * Fills a playback room from its room-detail response and starts playback of the room URL once;
 * failure ends loading as failed.
 */
package com.zenratro.fblive.ui.activity.room;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.model.profile.DiamondSpenderInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class PlaybackRoomCallback extends JsonResponseHandler {

	final PlaybackRoomActivity activity;

	PlaybackRoomCallback(PlaybackRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response, String method, Object msg) {
		// A reply that arrives after the activity is dead touches no views.
		if (!activity.isActivityDead()) {
			RoomDetail roomInfo = new RoomDetail(response);
			activity.setRoomInfo(roomInfo);
			activity.usersView.setRoomUserCount(roomInfo.getPraiseNum());
			List<DiamondSpenderInfo> users = DiamondSpenderInfo.parseListExcludingId(response.optJSONArray("users"),
					roomInfo.getId());
			activity.usersView.setRoomUser(users);
			// The URL is taken only if none is set yet, and playback starts only when
			// RoomOverlayManager.sMusicEnabled is true and the URL is non-empty; an existing
			// liveUrl is kept.
			if (TextUtils.isEmpty(activity.liveUrl)) {
				activity.liveUrl = roomInfo.getUrl();
				if (RoomOverlayManager.sMusicEnabled && !TextUtils.isEmpty(activity.liveUrl)) {
					activity.playerController.play(activity.liveUrl);
				}
			}
			activity.loadingView.stopLoading(true);
		}
	}

	@Override
	public void onResult(int errCode, Integer curState, String tips) {
		activity.loadingView.stopLoading(false);
		// A null state shows no toast.
		if (curState != null) {
			activity.showToast(tips);
		}
	}
}
