/*
 * When the dialog appears, it opens the soft keyboard on the chat input. The layout shrink that
 * follows reaches RoomChatResizeListener.
 */
package com.zenratro.fblive.ui.dialog.chat;

import android.content.DialogInterface;

import com.zenratro.fblive.util.KeyboardUtils;

//对话框显示时弹出键盘
class RoomChatShowListener implements DialogInterface.OnShowListener {
    final RoomChatDialog chatDialog;

    RoomChatShowListener(RoomChatDialog dialog) {
        chatDialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        KeyboardUtils.showKeyboard(chatDialog.inputEdit, chatDialog.activity);
    }
}
