/*
 * Copies each animated angle onto both wheel views of the host, so front and back wheel always
 * share one rotation; the attached animator must yield Float values or the cast fails.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.ValueAnimator;

class RotationUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final CarTwoGiftAnimation host;

    RotationUpdateListener(CarTwoGiftAnimation host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float angle = (Float)animation.getAnimatedValue();
        this.host.frontWheel.setRotation(angle.floatValue());
        this.host.backWheel.setRotation(angle.floatValue());
    }
}
