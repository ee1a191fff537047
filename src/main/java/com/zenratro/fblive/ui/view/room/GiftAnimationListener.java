/*
 * Chains the gift-combo animations. The slide-in reveals the gift image and starts
 * parentSlideAnimation, whose end shows the number and begins counting. The fade-out's end resets
 * the view and asks the container for the next gift.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;
import android.view.animation.Animation;

class GiftAnimationListener implements Animation.AnimationListener {
    final RoomContinueGiftView giftView;

    GiftAnimationListener(RoomContinueGiftView view) {
        this.giftView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation instance picks the step, because one listener instance serves all three
        // animations.
        if (animation == this.giftView.slideInAnimation) {
            this.giftView.giftImage.setVisibility(View.VISIBLE);
            this.giftView.giftImage.startAnimation(this.giftView.parentSlideAnimation);
        } else if (animation == this.giftView.fadeOutAnimationSet) {
            // currentGift is cleared before the view is hidden and showNextGift is called, so clicks
            // on a finished combo do nothing.
            this.giftView.currentGift = null;
            this.giftView.clearAnimation();
            this.giftView.setVisibility(View.GONE);
            this.giftView.containerView.showNextGift();
        } else if (animation == this.giftView.parentSlideAnimation) {
            this.giftView.numberLayout.setVisibility(View.VISIBLE);
            this.giftView.increaseCount();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
