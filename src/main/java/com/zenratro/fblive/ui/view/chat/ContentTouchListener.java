package com.zenratro.fblive.ui.view.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the text field brings the keyboard back in place of an open panel.
 */
class ContentTouchListener implements View.OnTouchListener {

    final ChatInputLayout layout;

    ContentTouchListener(ChatInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layout.showKeyboard();
        }
        return false;
    }
}
