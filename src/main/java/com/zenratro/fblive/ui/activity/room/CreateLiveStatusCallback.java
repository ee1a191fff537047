package com.zenratro.fblive.ui.activity.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;

class CreateLiveStatusCallback extends JsonResponseHandler {
   final CreateLiveActivity activity;

   CreateLiveStatusCallback(CreateLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onSuccess(JSONObject var1, String var2, Object var3) {
   }

   @Override
   public void onResult(int var1, Integer var2, String var3) {
      // A non-null code other than 200 closes the activity with tryClose(false); a null code is
      // ignored.
      if(var2 != null && var2.intValue() != 200) {
         this.activity.tryClose(false);
      }
   }
}
