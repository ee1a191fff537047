/*
 * Listens on a CarTwoGiftAnimation's animators. When holdAnimator starts, light plays
 * blinkOutAnimation. When either forwardSet or backwardSet ends, the host is asked to hide after
 * 500 ms and wheelAnimator is cancelled. Other animators are ignored.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;

class GiftHostAnimatorListener
        implements Animator.AnimatorListener {
    final CarTwoGiftAnimation host;

    GiftHostAnimatorListener(CarTwoGiftAnimation host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == this.host.holdAnimator) {
            this.host.light.startAnimation(this.host.blinkOutAnimation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if ((animation == this.host.forwardSet) || (animation == this.host.backwardSet)) {
            this.host.hideAfter(500L);
            this.host.wheelAnimator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
