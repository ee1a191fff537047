/*
 * Ignores the success body of a status request. A result with a non-null code other than 200 calls
 * tryClose(false) on the broadcast activity, while a null code does nothing.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class CreateLiveStatusCallback extends JsonResponseHandler {
   final CreateLiveActivity activity;

   CreateLiveStatusCallback(CreateLiveActivity createLiveActivity) {
      this.activity = createLiveActivity;
   }

   @Override
   public void onSuccess(JSONObject data, String sign, Object payload) {
   }

   @Override
   public void onResult(int status, Integer code, String error) {
      if(code != null && code.intValue() != 200) {
         this.activity.tryClose(false);
      }
   }
}
