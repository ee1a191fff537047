/*
 * Calls getInputHeight on every global layout pass, so keyboard detection and panel state are
 * re-checked after each layout change.
 */
package com.zenratro.fblive.ui.view.chat;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInputLayout owner;

    LayoutListener(ChatInputLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.getInputHeight();
    }
}
