/*
 * Drives a barrage item's slide from right to left: each animation frame sets translationX to
 * startX minus distance times the 0..1 fraction, so a fraction of 0.5 with startX 1000 and
 * distance 1500 gives 250.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.ValueAnimator;

class BarrageAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RoomBarrageItemView barrageView;

    BarrageAnimatorUpdater(RoomBarrageItemView view) {
        this.barrageView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.barrageView.setTranslationX(((float) this.barrageView.startX) - (((float) this.barrageView.distance.intValue()) * ((Float) animation.getAnimatedValue()).floatValue()));
    }
}
