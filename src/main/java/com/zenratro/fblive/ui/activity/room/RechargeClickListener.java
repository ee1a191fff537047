/*
 * Confirm handler for the recharge dialog: it dismisses the owner's rechargeDialog, then launches
 * MyDiamondActivity with the room activity as the starting context.
 */
package com.zenratro.fblive.ui.activity.room;

import android.view.View;

import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;

class RechargeClickListener implements View.OnClickListener {
   final RoomOverlayManager owner;

   RechargeClickListener(RoomOverlayManager overlayManager) {
      this.owner = overlayManager;
   }

   @Override
   public void onClick(View view) {
      DialogUtils.dismissDialog(this.owner.rechargeDialog);
      ActivityLauncher.startActivity(this.owner.activity, MyDiamondActivity.class);
   }
}
