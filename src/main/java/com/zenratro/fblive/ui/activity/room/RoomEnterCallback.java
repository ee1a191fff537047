package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomEnterCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   RoomEnterCallback(WatchLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      // Room id and pull URL change only when the response has "room"; otherwise the old values
      // stay. Receivers are registered on both success and failure, before the switch finishes.
      if(var1.has("room")) {
         RoomItem var4 = new RoomItem(var1.optJSONObject("room"));
         this.activity.roomId = var4.getRoomId();
         this.activity.pullUrl = var4.getPullUrl();
      }

      this.activity.registerReceivers();
      this.activity.refreshRoomViews();
      this.activity.finishRoomSwitch(true);
   }

   @Override
   public void onResult(int var1, Integer var2, String var3) {
      this.activity.registerReceivers();
      this.activity.finishRoomSwitch(false);
   }
}
