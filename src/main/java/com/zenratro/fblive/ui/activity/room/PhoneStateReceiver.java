/*
 * Turns system and app broadcasts into room lifecycle calls on the activity. Each of these maps to
 * one activity method: phone call state changes, screen off, the home key, the recent-apps key
 * while the app is in the background, the app's background action while a room is open, a
 * live-ended action carrying a room id, and a connectivity action.
 */
package com.zenratro.fblive.ui.activity.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenratro.fblive.config.BroadcastActions;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.ProcessUtils;

class PhoneStateReceiver extends BroadcastReceiver {
   final BaseRoomActivity activity;

   PhoneStateReceiver(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if("android.intent.action.PHONE_STATE".equals(action)) {
         // Call states follow TelephonyManager: 0 is idle, 1 ringing and 2 off-hook. The off-hook
         // case only logs.
         switch(((TelephonyManager)context.getSystemService("phone")).getCallState()) {
         case 0:
            AppLog.info("电话挂断");
            this.activity.onRoomPaused();
            break;
         case 1:
            AppLog.info("等待接电话");
            this.activity.onVisibilityChanged(true);
            break;
         case 2:
            AppLog.info("通话中");
         }
      } else if("android.intent.action.SCREEN_OFF".equals(action)) {
         this.activity.onVisibilityChanged(true);
      } else if(BroadcastActions.PARSE_LIVE_ACTION.equals(action) || "android.intent.action.SCREEN_OFF".equals(action)) {
         // A broadcast without a roomid extra passes 0.
         this.activity.onRoomEnded(intent.getLongExtra("roomid", 0L));
      } else if(action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
         String reason = intent.getStringExtra("reason");
         if("homekey".equals(reason)) {
            this.activity.onVisibilityChanged(false);
         } else if("recentapps".equals(reason) && ProcessUtils.isAppInBackground(this.activity)) {
            this.activity.onVisibilityChanged(false);
         }
      } else if(BroadcastActions.IN_BACKGROUND_ACTION.equals(action)) {
         // The background action only has an effect once roomId is positive.
         if(this.activity.roomId > 0L) {
            this.activity.onVisibilityChanged(true);
         }
      } else if(BroadcastActions.CONNECTIVITY_ACTION.equals(action)) {
         this.activity.onRoomShown();
      }

   }
}
