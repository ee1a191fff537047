/*
 * Swaps the chat input's hint when the barrage check box toggles: the barrage hint when checked,
 * the normal chat hint otherwise. It writes straight to the dialog's package-private inputEdit.
 */
package com.zenratro.fblive.ui.dialog.chat;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.AnimCheckBox;

class RoomChatBarrageListener implements AnimCheckBox.OnCheckedChangeListener {
    final RoomChatDialog chatDialog;

    RoomChatBarrageListener(RoomChatDialog dialog) {
        chatDialog = dialog;
    }

    @Override
    public void onCheckedChanged(final AnimCheckBox checkBox, boolean isChecked) {
        chatDialog.inputEdit.setHint(isChecked ? R.string.room_chat_barrage_hint : R.string.room_chat_hint);
    }
}
