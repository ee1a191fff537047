package com.zenratro.fblive.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.base.BaseDialog;

/**
 * Shown instead of a private chat when the other user is not a friend yet: its confirm button
 * sends the friend request (user_Friend.ss) for the user set with setUserId.
 */
public class ChatDialog extends BaseDialog implements View.OnClickListener {

    private int userId;

    public ChatDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat, null);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            UserSession.friendAction(userId, true);
        }
        dismiss();
    }
}
