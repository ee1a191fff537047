/*
 * Listens to the airplane gift's combined animator set and, when that whole sequence ends (Android
 * also reports an end after a cancel), asks the owning AirplaneGiftAnimation to hide via hideAfter
 * with 500; start, cancel and repeat events do nothing.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;

class AirplaneAnimationListener implements Animator.AnimatorListener {

    final AirplaneGiftAnimation owner;

    AirplaneAnimationListener(AirplaneGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == owner.animatorSet) {
            owner.hideAfter(500L);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
