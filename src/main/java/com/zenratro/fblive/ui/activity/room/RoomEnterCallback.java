package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomEnterCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   RoomEnterCallback(WatchLiveActivity watchLiveActivity) {
      this.activity = watchLiveActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      // Room id and pull URL change only when the response has "room"; otherwise the old values
      // stay. The player restarts on both success and failure, then the room is joined.
      if(data.has("room")) {
         RoomItem roomItem = new RoomItem(data.optJSONObject("room"));
         this.activity.roomId = roomItem.getRoomId();
         this.activity.pullUrl = roomItem.getUrl();
      }

      this.activity.startPlayer();
      this.activity.enterRoom(true);
   }

   @Override
   public void onResult(int status, Integer code, String error) {
      this.activity.startPlayer();
      this.activity.enterRoom(false);
   }
}
