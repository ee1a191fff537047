/*
 * Runnable that only calls activity.navigateToHome, so that step can be posted or delayed as a
 * task.
 */
package com.zenratro.fblive.ui.activity;

class LaunchRunnable implements Runnable {

    final LaunchActivity activity;

    LaunchRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateToHome();
    }
}
