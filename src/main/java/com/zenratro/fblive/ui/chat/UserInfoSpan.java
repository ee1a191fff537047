package com.zenratro.fblive.ui.chat;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.ui.dialog.DialogUtils;

/**
 * 用户信息点击事件
 */
class UserInfoSpan extends ClickableSpan {

    /**
     * Clickable span for the friend-verify prompt. Its row is found from the clicked view's tag.
     */
    final ChatAdapter chatAdapter;

    UserInfoSpan(ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    @Override
    public void onClick(View widget) {
        // The tag is the Integer position set in bindPromptMessage.
        ChatMessage chatMessage = (ChatMessage) chatAdapter.getItem(((int) widget.getTag()));
        if (chatMessage != null) {
            // One dialog is created on first click and reused. The peer id (getLevel) is set only
            // at creation, so later clicks keep the first message's peer.
            if (chatAdapter.userInfoDialog == null) {
                chatAdapter.userInfoDialog = DialogUtils.createChatDialog(chatAdapter.context, true, false);
                chatAdapter.userInfoDialog.setUserId(chatMessage.getLevel());
            }
            // The adapter's context must be an Activity, or this cast throws.
            DialogUtils.showDialog(chatAdapter.userInfoDialog, (Activity) chatAdapter.context);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Draws the clickable part in the yellow text color, without the default underline.
        ds.setColor(ResourceHelper.getColor(chatAdapter.context, R.color.text_yellow));
        ds.setUnderlineText(false);
    }
}
