/*
 * Restores the host window of a DimPopup to full opacity (alpha 1.0) on the UI thread, undoing
 * DimAlphaRunnable. The popup's context must be an Activity.
 */
package com.zenratro.fblive.ui.popup;

import android.app.Activity;
import android.view.WindowManager;

class RestoreAlphaRunnable
implements Runnable {
	final DimPopup popup;

	RestoreAlphaRunnable(final DimPopup dimPopup) {
		this.popup = dimPopup;
	}

	@Override
	public void run() {
		final WindowManager.LayoutParams attributes = ((Activity)popup.context).getWindow()
			.getAttributes();
		attributes.alpha = 1.0f;
		((Activity)popup.context).getWindow().setAttributes(attributes);
	}
}
