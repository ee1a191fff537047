/*
 * Handles the server reply to starting a broadcast. On success it copies the room id and push
 * address into the activity and its room info, builds room details, starts the heartbeat, and
 * shows the UI root and the close button. On failure it shows the error text and schedules retry
 * 303.
 */
package com.zenratro.fblive.ui.activity.room;

import android.view.View;
import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.AppLog;

class CreateLiveCallback extends JsonResponseHandler {
   final CreateLiveActivity activity;

   CreateLiveCallback(CreateLiveActivity createLiveActivity) {
      this.activity = createLiveActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      // org.json's optInt and optString return defaults for a missing key rather than throwing.
      this.activity.roomId = data.optInt("roomid");
      this.activity.pushUrl = data.optString("pushurl");
      this.activity.roomInfo.setRoomId(this.activity.roomId);
      this.activity.roomInfo.setUrl(this.activity.pushUrl);
      AppLog.debug("\u5f00\u59cb\u76f4\u64ad\uff1a" + this.activity.roomId);
      RoomDetail roomDetail = new RoomDetail(data);
      this.activity.setRoomInfo(roomDetail);
      this.activity.scheduleHeartbeat();
      this.activity.uiRootLayout.setVisibility(View.VISIBLE);
      this.activity.showCloseButton();
   }

   @Override
   public void onResult(int status, Integer code, String error) {
      this.activity.showToast(error);
      this.activity.scheduleRetry(303);
   }
}
