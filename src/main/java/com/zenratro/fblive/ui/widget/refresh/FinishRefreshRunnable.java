package com.zenratro.fblive.ui.widget.refresh;

class FinishRefreshRunnable implements Runnable {

	final RefreshLayout layout;

	FinishRefreshRunnable(RefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		// DONE first, so the next pull moves back to INIT.
		layout.changeState(RefreshLayout.RefreshState.DONE);
		/*
		 * keep the header while the user is still holding it
		 */
		if (!layout.refreshHeld) {
			// While held, the header stays; ACTION_UP later animates it back.
			layout.resetAnimator.setFloatValues(layout.pullOffset, 0);
			layout.resetAnimator.start();
		}
	}
}
