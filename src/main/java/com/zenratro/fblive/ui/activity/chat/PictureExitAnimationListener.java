/*
 * Closes the picture activity once the exit animation finishes. It calls performFinish and then
 * overridePendingTransition(0, 0), so no window transition plays after the animation.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.view.animation.Animation;

class PictureExitAnimationListener implements Animation.AnimationListener {

    final PictureActivity activity;

    PictureExitAnimationListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.performFinish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
