package com.zenratro.fblive.ui.activity.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenratro.fblive.config.BroadcastActions;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.ProcessUtils;

/**
 * Maps system and app broadcasts onto room calls; the first action that matches wins.
 */
class PhoneStateReceiver extends BroadcastReceiver {
   final BaseRoomActivity activity;

   PhoneStateReceiver(BaseRoomActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onReceive(Context var1, Intent var2) {
      String var3 = var2.getAction();
      if("android.intent.action.PHONE_STATE".equals(var3)) {
         // TelephonyManager call states: 0 idle calls onRoomPaused, 1 ringing calls
         // onVisibilityChanged(true), 2 off-hook only logs.
         switch(((TelephonyManager)var1.getSystemService("phone")).getCallState()) {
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
      } else if("android.intent.action.SCREEN_OFF".equals(var3)) {
         this.activity.onVisibilityChanged(true);
      } else if(BroadcastActions.PARSE_LIVE_ACTION.equals(var3) || "android.intent.action.SCREEN_OFF".equals(var3)) {
         // roomid defaults to 0 when the extra is missing.
         this.activity.onRoomEnded(var2.getLongExtra("roomid", 0L));
      } else if(var3.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
         String var4 = var2.getStringExtra("reason");
         // The home key always counts; recent apps counts only when the app is already in the
         // background.
         if("homekey".equals(var4)) {
            this.activity.onVisibilityChanged(false);
         } else if("recentapps".equals(var4) && ProcessUtils.isAppInBackground(this.activity)) {
            this.activity.onVisibilityChanged(false);
         }
      } else if(BroadcastActions.IN_BACKGROUND_ACTION.equals(var3)) {
         // Ignored until a positive room id has been assigned.
         if(this.activity.roomId > 0L) {
            this.activity.onVisibilityChanged(true);
         }
      } else if(BroadcastActions.CONNECTIVITY_ACTION.equals(var3)) {
         this.activity.onRoomShown();
      }

   }
}
