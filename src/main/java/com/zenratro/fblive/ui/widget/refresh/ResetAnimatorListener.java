/*
 * Finishes a collapse of RefreshLayout's header when its reset animation ends. Only when the
 * offset has reached 0 does it restore the indicator, report the refresh result once to the reset
 * listener and return the state to INIT.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAnimatorListener extends AnimatorListenerAdapter {

	final RefreshLayout layout;

	ResetAnimatorListener(RefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Animating to the threshold after a release ends with a nonzero offset, so nothing runs
		// then. A cancel on ACTION_DOWN also ends the animator, and the same check applies.
		if (layout.pullOffset == 0) {
			if (layout.indicator != null) {
				layout.indicator.resetView();
			}

			if (layout.refreshNotified && layout.resetListener != null) {
				// Cleared before the call, so each refresh is reported once.
				layout.refreshNotified = false;
				layout.resetListener.onReset(layout, layout.refreshSuccess);
			}

			// A refresh that is already running keeps REFRESHING.
			if (layout.state != RefreshLayout.RefreshState.REFRESHING) {
				layout.changeState(RefreshLayout.RefreshState.INIT);
			}
		}
	}
}
