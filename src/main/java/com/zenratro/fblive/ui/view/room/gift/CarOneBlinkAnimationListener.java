/*
 * Chains the headlight blink: a finished fade-out schedules CarOneBlinkRunnable 300 later, and a
 * finished fade-in starts the next fade-out while blinkCount is below 3.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.view.animation.Animation;

class CarOneBlinkAnimationListener implements Animation.AnimationListener {

    final CarOneGiftAnimation owner;

    CarOneBlinkAnimationListener(CarOneGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == owner.blinkOutAnimation) {
            owner.root.postDelayed(owner.blinkRunnable, 300);
        } else if (animation == owner.blinkInAnimation && owner.blinkCount < 3) {
            owner.light.startAnimation(owner.blinkOutAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
