/*
 * Closes the given ActionMenuPopup on click; ActionMenuPopup sets it on its cancel view.
 */
package com.zenratro.fblive.ui.popup;

import android.view.View;

class DismissClickListener
implements View.OnClickListener {
	final ActionMenuPopup popup;

	DismissClickListener(final ActionMenuPopup actionMenuPopup) {
		this.popup = actionMenuPopup;
	}

	@Override
	public void onClick(final View view) {
		popup.dismiss();
	}
}
