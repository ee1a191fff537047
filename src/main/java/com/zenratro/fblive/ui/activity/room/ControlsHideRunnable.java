/*
 * A runnable that, each time it runs, asks the room activity to pick a new like type.
 */
package com.zenratro.fblive.ui.activity.room;

class ControlsHideRunnable implements Runnable {
   final BaseRoomActivity activity;

   ControlsHideRunnable(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void run() {
      this.activity.randomizeLikeType();
   }
}
