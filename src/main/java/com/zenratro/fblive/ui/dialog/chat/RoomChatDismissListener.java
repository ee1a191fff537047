/*
 * Calls restoreMoveContainer on the dialog's room activity on each dismissal, including the one
 * RoomChatResizeListener triggers when the layout grows back.
 */
package com.zenratro.fblive.ui.dialog.chat;

import android.content.DialogInterface;

class RoomChatDismissListener implements DialogInterface.OnDismissListener {
    final RoomChatDialog chatDialog;

    RoomChatDismissListener(RoomChatDialog dialog) {
        chatDialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chatDialog.activity.restoreMoveContainer();
    }
}
