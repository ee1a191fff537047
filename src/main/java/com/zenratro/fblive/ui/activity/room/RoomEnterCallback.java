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
      // stay. The player restarts on both success and failure, then the room is joined.
      if(var1.has("room")) {
         RoomItem var4 = new RoomItem(var1.optJSONObject("room"));
         this.activity.roomId = var4.getRoomId();
         this.activity.pullUrl = var4.getUrl();
      }

      this.activity.startPlayer();
      this.activity.enterRoom(true);
   }

   @Override
   public void onResult(int var1, Integer var2, String var3) {
      this.activity.startPlayer();
      this.activity.enterRoom(false);
   }
}
