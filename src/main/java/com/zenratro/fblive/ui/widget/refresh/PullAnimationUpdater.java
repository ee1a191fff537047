/*
 * Copies each value of RefreshLayout's reset animator into pullOffset and requests a layout, so
 * onLayout moves the header and content.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.animation.ValueAnimator;

class PullAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	final RefreshLayout layout;

	PullAnimationUpdater(RefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		layout.pullOffset = (float) animation.getAnimatedValue();
		layout.requestLayout();
	}
}
