/*
 * One polling tick that moves PlayActivity's seek bar to the player's current time divided by 100.
 */
package com.zenratro.fblive.simpleapp;

class ProgressUpdater implements Runnable {

    final PlayActivity activity;

    ProgressUpdater(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double time = activity.player.nativeCurTime(activity.player.nativeId);
        activity.progressBar.setProgress((int) (time / 100));
        // Reposts only while polling is on, so stopProgressPolling ends the loop.
        if (activity.progressPolling) {
            activity.postProgressUpdate();
        }
    }
}
