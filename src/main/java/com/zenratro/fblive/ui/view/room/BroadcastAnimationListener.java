/*
 * Sequences a broadcast's two view animations: the slide-in leads to the text task, and the
 * slide-out leads to the fade.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;
import android.view.animation.Animation;

class BroadcastAnimationListener implements Animation.AnimationListener {
    final RoomBroadcastView broadcastView;

    BroadcastAnimationListener(RoomBroadcastView view) {
        this.broadcastView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation instance tells the two phases apart: slide-in posts nextBroadcastTask
        // after 50 ms, while slide-out hides the indicator and starts fadeAnimator.
        if (this.broadcastView.slideInAnimation == animation) {
            this.broadcastView.contentText.postDelayed(this.broadcastView.nextBroadcastTask, 50);
        } else if (this.broadcastView.slideOutAnimation == animation) {
            this.broadcastView.indicatorImage.setVisibility(View.GONE);
            this.broadcastView.fadeAnimator.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
