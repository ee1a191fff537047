package com.zenratro.fblive.ui.activity.room;

class CreateLiveTimerTask implements Runnable {
   final CreateLiveActivity activity;

   CreateLiveTimerTask(CreateLiveActivity var1) {
      this.activity = var1;
   }

    /**
     * Sends a beat, then reposts itself, so it repeats until heartbeatTask is removed from
     * rootLayout.
     */
    @Override
    public void run() {
      this.activity.sendBeat();
      this.activity.rootLayout.postDelayed(this.activity.heartbeatTask, CreateLiveActivity.heartbeatInterval);
   }
}
