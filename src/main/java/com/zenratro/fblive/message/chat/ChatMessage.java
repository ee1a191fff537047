/*
 * Base for chat entries; subclasses build their display text in render and store it through
 * setText for getText to return.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;

public abstract class ChatMessage {
    public abstract void render(Context context);

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    private CharSequence text;
}
