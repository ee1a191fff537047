/*
 * Schedules hideRunnable around each number scale animation, so the next count check never fires
 * while a scale is still playing.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.Animator;

class GiftProgressListener implements Animator.AnimatorListener {
    final RoomContinueGiftView giftView;

    GiftProgressListener(RoomContinueGiftView view) {
        this.giftView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Removing pending callbacks at the start stops a check posted after the previous scale
        // from running mid-animation.
        if (animation == this.giftView.scaleAnimatorSet) {
            this.giftView.removeCallbacks(this.giftView.hideRunnable);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == this.giftView.scaleAnimatorSet) {
            // While total has not passed count, hideRunnable runs again after 40 ms.
            // Otherwise it waits 1000 ms, so the last number stays on screen.
            if (this.giftView.currentGift.getTotal() <= this.giftView.currentGift.getCount()) {
                this.giftView.postDelayed(this.giftView.hideRunnable, 40);
            } else {
                this.giftView.postDelayed(this.giftView.hideRunnable, 1000);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
