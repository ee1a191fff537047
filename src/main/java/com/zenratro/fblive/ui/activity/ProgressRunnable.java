/*
 * Advances WebActivity's simulated page-load progress once per tick and reposts itself every
 * activity.progressDelay milliseconds until the bar reports 1000 or more, then hides the bar.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

class ProgressRunnable implements Runnable {

    final WebActivity activity;

    ProgressRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pageFinished) {
            // After the page finishes, each tick adds a flat 20, so from 480 it takes 26 ticks to
            // reach 1000.
            activity.progress += 20;
            activity.progressBar.setProgress((int) activity.progress);
        } else {
            activity.ticks += 1;
            activity.progress += activity.progressStep;
            activity.progressBar.setProgress((int) activity.progress);
            // Every 240 ticks the step halves, so before the page finishes the bar slows toward a
            // limit. With the initial step of 2, the first 240 ticks add 480, the next 240 add
            // 240, then 120 and so on, approaching 960 without reaching 1000.
            if (activity.ticks % 240 == 0) {
                activity.ticks = 0;
                activity.progressStep = activity.progressStep / 2f;
            }
        }

        if (activity.progressBar.getProgress() >= 1000) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.postDelayed(activity.progressRunner, activity.progressDelay);
        }
    }
}
