package com.zenratro.fblive.ui.dialog;

import android.content.Context;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;

/**
 * Shown instead of a private chat when the other user is not a friend yet: its confirm button
 * sends the friend request (user_Friend.ss) for the user set with setUserId.
 */
public class ChatDialog extends ConfirmDialog {

    private int userId;

    public ChatDialog(Context context) {
        super(context, context.getString(R.string.send_friend_verify), context.getString(R.string.cancel),
                context.getString(R.string.chat_dialog_message));
        setTitle(R.string.add_friend);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            UserSession.friendAction(userId, true);
        }
        super.onClick(v);
    }
}
