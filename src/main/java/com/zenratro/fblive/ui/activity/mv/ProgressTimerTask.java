package com.zenratro.fblive.ui.activity.mv;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    ProgressTimerTask(WatchVideoActivty activity) {
        this.activity = activity;
    }

    final WatchVideoActivty activity;

    @Override
    public void run() {
        // The check and the update run on the main thread, where the player's end is handled, so
        // a late update can't move the filled bar back and hide the replay button.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        if (activity.playerController.isPlaying()) {
            activity.pendingPosition = activity.playerController.getCurrentPosition() * activity.seekBar.getMax() / activity.playerController.getDuration();
            activity.seekBar.setProgress(activity.pendingPosition);
            activity.progressBar.setProgress(activity.pendingPosition);

            if (!activity.fullScreen && System.currentTimeMillis() - activity.lastControlShowTime >= activity.controlHideDelay) {
                activity.runOnUiThread(new HideControlsRunnable(this));
            }
        }
    }
}
