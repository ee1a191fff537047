/*
 * Turns a row tap in ActionMenuPopup's list into a call to the popup's onAction with that row's
 * ActionType.
 */
package com.zenratro.fblive.ui.popup;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
implements AdapterView.OnItemClickListener {
	final ActionMenuPopup popup;
    ItemClickListener(final ActionMenuPopup actionMenuPopup) {
		this.popup = actionMenuPopup;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Assumes the adapter returns ActionItem objects, as supplied through setItems; any other
		// item type fails this cast with ClassCastException.
		final ActionMenuPopup.ActionItem actionItem = (ActionMenuPopup.ActionItem)parent.getItemAtPosition(position);
		popup.onAction(actionItem.type);
	}
}
