/*
 * Confirm handler for the delete-video dialog: it closes the dialog and starts the delete request.
 */
package com.zenratro.fblive.ui.share;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class DeleteClickListener implements View.OnClickListener {
    final SharePopup owner;

    DeleteClickListener(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(owner.deleteDialog);
        // Clearing the reference makes the next delete tap in SharePopup build a new dialog.
        owner.deleteDialog = null;
        owner.requestDelete();
    }
}
