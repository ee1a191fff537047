/*
 * Drives CarOneGiftAnimation's phase changes: the start of the hold step begins the headlight
 * blink, and the end of either direction's full set calls hideAfter with 500 and stops the
 * spinning wheels.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;

class CarOneAnimatorListener implements Animator.AnimatorListener {

    final CarOneGiftAnimation owner;

    CarOneAnimatorListener(CarOneGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == owner.holdAnimator) {
            owner.light.startAnimation(owner.blinkOutAnimation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also reports an end after a cancel, so cancelHide's cancelling of a running set
        // comes through here too; the hold step's own end matches neither set and is ignored.
        if (animation == owner.forwardSet || animation == owner.backwardSet) {
            owner.hideAfter(500L);
            owner.wheelAnimator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
