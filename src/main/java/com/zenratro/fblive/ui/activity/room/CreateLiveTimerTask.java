/*
 * Sends one beat, then posts the activity's heartbeatTask on the root layout to run again after
 * heartbeatInterval milliseconds.
 */
package com.zenratro.fblive.ui.activity.room;

class CreateLiveTimerTask implements Runnable {
   final CreateLiveActivity activity;

   CreateLiveTimerTask(CreateLiveActivity createLiveActivity) {
      this.activity = createLiveActivity;
   }

    @Override
    public void run() {
      this.activity.sendBeat();
      this.activity.rootLayout.postDelayed(this.activity.heartbeatTask, CreateLiveActivity.heartbeatInterval);
   }
}
