/*
 * Confirm handler for the exit dialog: it first dismisses the owner's exitDialog, then calls
 * tryClose(false) on the owning room activity.
 */
package com.zenratro.fblive.ui.activity.room;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class ExitConfirmListener implements View.OnClickListener {
   final RoomOverlayManager owner;

   ExitConfirmListener(RoomOverlayManager overlayManager) {
      this.owner = overlayManager;
   }

   @Override
   public void onClick(View view) {
      DialogUtils.dismissDialog(this.owner.exitDialog);
      this.owner.activity.tryClose(false);
   }
}
