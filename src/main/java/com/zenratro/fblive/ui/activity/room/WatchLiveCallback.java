/*
 * Handles the room detail reply for a watch screen: a success builds a RoomDetail and passes it to
 * handleRoomInfo. On failure, code 6357 releases the room. Any other result, including a null
 * code, shows the error and schedules retry 302.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class WatchLiveCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   WatchLiveCallback(WatchLiveActivity watchLiveActivity) {
      this.activity = watchLiveActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      RoomDetail roomDetail = new RoomDetail(data);
      this.activity.handleRoomInfo(roomDetail);
   }

   @Override
   public void onResult(int status, Integer code, String error) {
      if(code != null && code.intValue() == 6357) {
         this.activity.releaseRoom();
      } else {
         this.activity.showToast(error);
         this.activity.scheduleRetry(302);
      }

   }
}
