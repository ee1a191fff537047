/*
 * Dims the host window of a DimPopup by setting its alpha to 0.4. DimPopup posts it to the UI
 * thread, and the popup's context must be an Activity for the casts to hold.
 */
package com.zenratro.fblive.ui.popup;

import android.app.Activity;
import android.view.WindowManager;

class DimAlphaRunnable
implements Runnable {
	final DimPopup popup;

	DimAlphaRunnable(final DimPopup dimPopup) {
		this.popup = dimPopup;
	}

	@Override
	public void run() {
		final WindowManager.LayoutParams attributes = ((Activity)popup.context).getWindow()
			.getAttributes();
		attributes.alpha = 0.4f;
		((Activity)popup.context).getWindow().setAttributes(attributes);
	}
}
