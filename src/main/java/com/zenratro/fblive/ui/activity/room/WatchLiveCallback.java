package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class WatchLiveCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   WatchLiveCallback(WatchLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      RoomDetail var4 = new RoomDetail(var1);
      this.activity.handleRoomInfo(var4);
   }

   /**
    * Server code 6357 releases the room with no toast or retry. Any other failure, including a
    * null code, shows the message and schedules a retry with 302.
    */
   @Override
   public void onResult(int var1, Integer var2, String var3) {
      if(var2 != null && var2.intValue() == 6357) {
         this.activity.releaseRoom();
      } else {
         this.activity.showToast(var3);
         this.activity.scheduleRetry(302);
      }

   }
}
