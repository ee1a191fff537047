/*
 * Decides the launch path: when activity.showBootImage returns true, navigation is scheduled for
 * later; otherwise the activity goes straight to the home screen.
 */
package com.zenratro.fblive.ui.activity;

class LaunchCheckRunnable implements Runnable {

    final LaunchActivity activity;

    LaunchCheckRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.showBootImage()) {
            activity.scheduleNavigation();
        } else {
            activity.navigateToHome();
        }
    }

}
