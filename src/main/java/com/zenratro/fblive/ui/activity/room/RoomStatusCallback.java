/*
 * Wraps a successful JSON reply in a VoteRankUser and passes it to the room activity's showVote.
 * The failure callback is empty, so an error leaves the vote display unchanged.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.gift.VoteRankUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class RoomStatusCallback extends JsonResponseHandler {
   final BaseRoomActivity activity;

   RoomStatusCallback(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
      VoteRankUser voteRankUser = new VoteRankUser(data);
      this.activity.showVote(voteRankUser);
   }

   @Override
   public void onResult(int status, Integer code, String error) {
   }
}
