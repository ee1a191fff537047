/*
 * Copies each animated value into AnimCheckBox.animProgress and redraws, so the box can draw from
 * that field on every animation frame; the animator must produce Float values.
 */
package com.zenratro.fblive.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the AnimCheckBox thumb along with the animated value.
 */
class CheckAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimCheckBox checkBox;

    CheckAnimatorUpdateListener(AnimCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        checkBox.animProgress = (Float) animation.getAnimatedValue();
        checkBox.invalidate();
    }
}
