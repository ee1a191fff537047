/*
 * Stores each animated float in the water view's scrollOffset and requests a redraw with
 * postInvalidate, which may be called from any thread.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.ValueAnimator;

class WaterUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final WaterView view;

    WaterUpdateListener(WaterView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.scrollOffset = ((Float)animation.getAnimatedValue()).floatValue();
        this.view.postInvalidate();
    }
}
