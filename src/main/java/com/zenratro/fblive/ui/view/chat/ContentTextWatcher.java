package com.zenratro.fblive.ui.view.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button only while there is text to send: blanks alone are trimmed away.
 */
class ContentTextWatcher implements TextWatcher {

    final ChatInputLayout layout;

    ContentTextWatcher(ChatInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        layout.sendButton.setVisibility(TextUtils.getTrimmedLength(s) == 0 ? View.GONE : View.VISIBLE);
    }
}
