/*
 * Turns start and end events from a YachtGiftView's animators into visibility changes. It tells
 * events apart by comparing each animator by reference with the owner's mainAnimator, fadeAnimator
 * and arrowAnimator fields. The fade step shows the heart and readies the spark, the arrow set
 * reveals the arrow, and the end of the main chain hides the view.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.view.View;

class YachtAnimatorListener implements Animator.AnimatorListener {
    final YachtGiftView owner;

    YachtAnimatorListener(YachtGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(animation == owner.fadeAnimator) {
            // Stopping first lets start replay the one-shot heart frames from their first frame
            // for each gift.
            owner.heartFrames.stop();
            owner.heartFrames.start();
            owner.iv_heart.setVisibility(View.VISIBLE);
        } else if(animation == owner.arrowAnimator) {
            owner.heartArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(animation == owner.mainAnimator) {
            owner.hideView();
        } else if(animation == owner.fadeAnimator) {
            // The spark is made visible at alpha 0 so the spark fade-in that follows can raise it
            // from nothing.
            owner.heartSpark.setAlpha(0);
            owner.heartSpark.setVisibility(View.VISIBLE);
            owner.iv_heart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
