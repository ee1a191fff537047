/*
 * Runs from the progress timer; outside full-screen mode it hides the seek controls and shows the
 * thin progress bar in their place.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.view.View;

class HideControlsRunnable implements Runnable {

    HideControlsRunnable(ProgressTimerTask task) {
        this.task = task;
    }

    final ProgressTimerTask task;

    @Override
    public void run() {
        if (!task.activity.fullScreen) {
            task.activity.seekbarContent.setVisibility(View.INVISIBLE);
            task.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
