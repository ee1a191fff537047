package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomDataCallback extends JsonResponseHandler {
   final BaseRoomActivity activity;

    RoomDataCallback(BaseRoomActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      this.activity.handlePraise(var1);
   }

   @Override
   public void onResult(int var1, Integer var2, String var3) {
   }
}
