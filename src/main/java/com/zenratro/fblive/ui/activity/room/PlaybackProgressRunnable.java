/*
 * Pushes the player's current position to the progress view, then reposts activity.progressTask
 * after 1000 ms, giving a once-a-second loop.
 */
package com.zenratro.fblive.ui.activity.room;

class PlaybackProgressRunnable implements Runnable {

    final PlaybackRoomActivity activity;

    PlaybackProgressRunnable(PlaybackRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.operationView.updateProgress(activity.playerController.getCurrentPosition());
        activity.rootLayout.postDelayed(activity.progressTask, 1000);
    }
}
