/*
 * Handles the confirm button of the adapter's delete dialog: dismisses the dialog, then deletes
 * whichever item confirmDelete last stored as pendingItem.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class ConfirmClickListener implements View.OnClickListener {
    final WorksAdapter owner;

    ConfirmClickListener(WorksAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(owner.confirmDialog);
        owner.deleteWork(owner.pendingItem);
    }
}
