/*
 * Turns ResizeLayout height changes into room actions: a shrink shifts the activity by the height
 * lost, and any other change dismisses the chat dialog.
 */
package com.zenratro.fblive.ui.dialog.chat;

import com.zenratro.fblive.ui.widget.ResizeLayout;

// ResizeLayout控件的回调监听
class RoomChatResizeListener implements ResizeLayout.OnResizeListener {

    final RoomChatDialog chatDialog;

    RoomChatResizeListener(RoomChatDialog dialog) {
        chatDialog = dialog;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // Skipped when either height is zero or less, as with an oldh of 0. Equal heights fall
        // into the dismiss branch. Example: 1800 to 1100 shifts by 700.
        if (oldh > 0 && h > 0) {
            if (oldh > h) {
                // 弹出键盘的时候会走这里
                chatDialog.activity.shiftForKeyboard(oldh - h);
            } else {
                // 收起键盘
                chatDialog.dismiss();
            }
        }
    }
}
