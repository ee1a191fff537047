/*
 * When run, this Runnable calls startEnterAnimation on the picture activity it holds.
 */
package com.zenratro.fblive.ui.activity.chat;

class PictureRefreshRunnable implements Runnable {

    final PictureActivity activity;

    PictureRefreshRunnable(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startEnterAnimation();
    }
}
