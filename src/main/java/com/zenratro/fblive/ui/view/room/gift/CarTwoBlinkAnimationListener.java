/*
 * Chains the second car's light blink and mirrors it on the vent pipe: the start of a fade-out
 * hides the vent pipe at once, and the start of a fade-in shows it again. A finished fade-out
 * schedules CarTwoBlinkRunnable 300 later, and a finished fade-in starts another fade-out while
 * blinkCount is below 3.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.view.animation.Animation;

class CarTwoBlinkAnimationListener implements Animation.AnimationListener {

    final CarTwoGiftAnimation owner;

    CarTwoBlinkAnimationListener(CarTwoGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == owner.blinkOutAnimation) {
            owner.ventPipe.setAlpha(0f);
        } else if (animation == owner.blinkInAnimation) {
            owner.ventPipe.setAlpha(1f);
        }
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
