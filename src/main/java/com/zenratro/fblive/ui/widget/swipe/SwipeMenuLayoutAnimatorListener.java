/*
 * Applies each animated frame to the layout: it stores the value in offsetX so a later drag
 * continues from it, then moves content and trailing menu the same way scrollBy does.
 */
package com.zenratro.fblive.ui.widget.swipe;

import android.animation.ValueAnimator;

class SwipeMenuLayoutAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    final SwipeMenuLayout layout;

    SwipeMenuLayoutAnimatorListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.offsetX = (float) animation.getAnimatedValue();
        layout.contentView.setTranslationX(layout.offsetX);
        layout.menuView.setTranslationX(layout.getWidth() + layout.offsetX);
    }
}
