/*
 * Hides the host once its whole lipsSet ends; AnimatorSet also reports an end after cancel, and
 * then hideView skips playNext because cancelHide has already set the flag.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;

class LipsAnimatorListener
        implements Animator.AnimatorListener {
    final LipsGiftAnimator host;

    LipsAnimatorListener(LipsGiftAnimator host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == this.host.lipsSet)
            this.host.hideView();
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
