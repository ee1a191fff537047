package com.zenratro.fblive.ui.activity.mv;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    ProgressTimerTask(WatchVideoActivty activity) {
        this.activity = activity;
    }

    final WatchVideoActivty activity;

    @Override
    public void run() {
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
