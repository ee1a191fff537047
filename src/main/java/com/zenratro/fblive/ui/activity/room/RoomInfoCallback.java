/*
 * Loads the neighbouring rooms for a watch screen. Only when the reply has both the next and
 * previous keys does it build both room items and show their head images, blurred, in slots 0 and
 * 2 of headAvatars. In that case it sets isMuted to true, which RoomGestureListener requires for
 * vertical drags. Any other success sets isMuted to false, and a failure leaves it unchanged.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.ImageUrlUtils;

class RoomInfoCallback extends JsonResponseHandler {
   final WatchLiveActivity activity;

   RoomInfoCallback(WatchLiveActivity watchLiveActivity) {
      this.activity = watchLiveActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      if(data.has(LiveState.KEY_NEXT_ROOM) && data.has(LiveState.KEY_PREV_ROOM)) {
         this.activity.prevRoomRecord = new RoomItem(data.optJSONObject(LiveState.KEY_PREV_ROOM));
         this.activity.nextRoomRecord = new RoomItem(data.optJSONObject(LiveState.KEY_NEXT_ROOM));
         this.activity.headAvatars[0].setBlurImage(ImageUrlUtils.buildImageUrl(this.activity.prevRoomRecord.getHeadimg()), 8);
         this.activity.headAvatars[2].setBlurImage(ImageUrlUtils.buildImageUrl(this.activity.nextRoomRecord.getHeadimg()), 8);
         this.activity.isMuted = true;
      } else {
         this.activity.isMuted = false;
      }

   }

   @Override
   public void onResult(int status, Integer code, String error) {
   }
}
