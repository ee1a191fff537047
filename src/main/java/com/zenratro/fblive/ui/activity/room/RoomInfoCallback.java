package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.ImageUrlUtils;

class RoomInfoCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   RoomInfoCallback(WatchLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      // Neighbour rooms are taken only when both prev and next keys exist. isMuted then allows
      // vertical swipes in RoomGestureListener; otherwise vertical drags lock. Slot 0 shows prev,
      // slot 2 next.
      if(var1.has(LiveState.KEY_NEXT_ROOM) && var1.has(LiveState.KEY_PREV_ROOM)) {
         this.activity.prevRoomRecord = new RoomItem(var1.optJSONObject(LiveState.KEY_PREV_ROOM));
         this.activity.nextRoomRecord = new RoomItem(var1.optJSONObject(LiveState.KEY_NEXT_ROOM));
         this.activity.headAvatars[0].setBlurImage(ImageUrlUtils.buildImageUrl(this.activity.prevRoomRecord.getHeadimg()), 8);
         this.activity.headAvatars[2].setBlurImage(ImageUrlUtils.buildImageUrl(this.activity.nextRoomRecord.getHeadimg()), 8);
         this.activity.isMuted = true;
      } else {
         this.activity.isMuted = false;
      }

   }

   /**
    * Failures are ignored, so isMuted keeps its previous value.
    */
   @Override
   public void onResult(int var1, Integer var2, String var3) {
   }
}
