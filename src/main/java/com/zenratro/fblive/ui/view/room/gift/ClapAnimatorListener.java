/*
 * Reacts only to the host's fadeAnimator: when it starts, the clap frame animation is restarted,
 * and when it ends, the gift view is hidden; events from the other animators in the set are
 * ignored.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;

class ClapAnimatorListener
        implements Animator.AnimatorListener {
    final ClapGiftAnimator host;

    ClapAnimatorListener(ClapGiftAnimator host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == this.host.fadeAnimator) {
            // Stopping first makes start() replay from the first frame even if the frames are
            // still running from an earlier gift.
            this.host.clapDrawable.stop();
            this.host.clapDrawable.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == this.host.fadeAnimator) {
            this.host.hideView();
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
