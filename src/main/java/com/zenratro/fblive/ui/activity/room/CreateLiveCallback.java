package com.zenratro.fblive.ui.activity.room;

import android.view.View;
import org.json.JSONObject;

import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.AppLog;

class CreateLiveCallback extends JsonResponseHandler {
   final CreateLiveActivity activity;

   CreateLiveCallback(CreateLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      // optInt gives 0 when roomid is missing. Room info is filled before setRoomInfo and the
      // heartbeat, and the root becomes visible (0 = View.VISIBLE) only then.
      this.activity.roomId = var1.optInt("roomid");
      this.activity.pushUrl = var1.optString("pushurl");
      this.activity.roomInfo.setRoomId(this.activity.roomId);
      this.activity.roomInfo.setUrl(this.activity.pushUrl);
      AppLog.debug("\u5f00\u59cb\u76f4\u64ad\uff1a" + this.activity.roomId);
      RoomDetail var4 = new RoomDetail(var1);
      this.activity.setRoomInfo(var4);
      this.activity.scheduleHeartbeat();
      this.activity.uiRootLayout.setVisibility(View.VISIBLE);
      this.activity.showCloseButton();
   }

   /**
    * Every failure shows the message and schedules a retry with 303.
    */
   @Override
   public void onResult(int var1, Integer var2, String var3) {
      this.activity.showToast(var3);
      this.activity.scheduleRetry(303);
   }
}
