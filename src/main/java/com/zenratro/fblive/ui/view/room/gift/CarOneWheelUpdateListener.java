/*
 * Applies each frame of the wheel animator as the same 2D rotation to both wheels, so they turn in
 * step; the values run from 360 down to 0.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.ValueAnimator;

class CarOneWheelUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CarOneGiftAnimation owner;

    CarOneWheelUpdateListener(CarOneGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        owner.frontWheel.setRotation(value);//rotation effect
        owner.backWheel.setRotation(value);
    }
}
