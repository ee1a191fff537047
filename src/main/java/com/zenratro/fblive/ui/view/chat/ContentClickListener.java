/*
 * Click handler a ChatInputLayout attaches to one of its views, so a tap on that view brings up
 * the soft keyboard through the layout.
 */
package com.zenratro.fblive.ui.view.chat;

import android.view.View;

class ContentClickListener implements View.OnClickListener {

    final ChatInputLayout layout;

    ContentClickListener(ChatInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.showKeyboard();
    }
}
