/*
 * Popup that fades its host activity window to 0.4 alpha and back to 1.0 by posting
 * DimAlphaRunnable and RestoreAlphaRunnable to the UI thread; its context must be an Activity.
 */
package com.zenratro.fblive.ui.popup;

import android.app.Activity;
import android.content.Context;

public class DimPopup extends BasePopup {
    public DimPopup(Context context) {
		super(context);
	}


	@Override
	protected void restoreWindowAlpha() {
		((Activity)context).runOnUiThread(new RestoreAlphaRunnable(this));
	}

	@Override
	protected void dimWindow() {
		((Activity)context).runOnUiThread(new DimAlphaRunnable(this));
	}


  }
