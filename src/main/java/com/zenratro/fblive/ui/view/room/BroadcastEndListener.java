/*
 * When the animator it listens to ends, the view moves on to its next queued broadcast.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BroadcastEndListener extends AnimatorListenerAdapter {
    final RoomBroadcastView broadcastView;

    BroadcastEndListener(RoomBroadcastView view) {
        this.broadcastView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.broadcastView.showNextBroadcast();
    }
}
