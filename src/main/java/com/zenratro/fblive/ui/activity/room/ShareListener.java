/*
 * Receives share results for a room screen. Every outcome is logged, and only a successful share
 * also calls onRoomEnter on the activity. Errors and cancels have no other effect.
 */
package com.zenratro.fblive.ui.activity.room;

import com.zenratro.fblive.common.share.ShareCallback;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.util.AppLog;

class ShareListener implements ShareCallback {
   final BaseRoomActivity activity;

   ShareListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onShareSuccess(ShareManager.SharePlatform platform) {
      AppLog.info("share onSuccess");
      this.activity.onRoomEnter();
   }

   @Override
   public void onShareError(ShareManager.SharePlatform platform, Throwable error) {
      AppLog.info("share onError");
   }

   @Override
   public void onShareCancel(ShareManager.SharePlatform platform) {
      AppLog.info("share onCancel");
   }
}
