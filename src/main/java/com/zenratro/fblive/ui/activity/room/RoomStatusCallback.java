package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.gift.VoteRankUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomStatusCallback extends JsonResponseHandler {
   final BaseRoomActivity activity;

   RoomStatusCallback(BaseRoomActivity var1) {
      this.activity = var1;
   }

   /**
    * Parses the response into a VoteRankUser and shows it; failures are silently ignored.
    */
   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
      VoteRankUser var4 = new VoteRankUser(var1);
      this.activity.showVote(var4);
   }

   @Override
   public void onResult(int var1, Integer var2, String var3) {
   }
}
