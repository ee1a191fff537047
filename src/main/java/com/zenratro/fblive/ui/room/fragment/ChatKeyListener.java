/*
 * Key listener for the room chat dialog. A back press while the fragment's chatLayout shows a
 * panel only hides the panels and is consumed. In every other case it returns false, so the dialog
 * handles the key as usual.
 */
package com.zenratro.fblive.ui.room.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChatKeyListener implements DialogInterface.OnKeyListener {
    final RoomChatFragment fragment;

    ChatKeyListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back closes the open chat panel first instead of the dialog
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.chatLayout != null && fragment.chatLayout.isPanelShowing()) {
            fragment.chatLayout.hidePanels();
            return true;
        }
        // Returning false leaves a back press with no panel open to the dialog's default handling.
        return false;
    }
}
