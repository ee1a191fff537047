/*
 * Passes a successful JSON reply to the room activity's handlePraise. The failure callback is
 * empty, so errors produce no visible effect.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomDataCallback extends JsonResponseHandler {
   final BaseRoomActivity activity;

    RoomDataCallback(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      this.activity.handlePraise(data);
   }

   @Override
   public void onResult(int status, Integer code, String error) {
   }
}
