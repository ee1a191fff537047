/*
 * Passes every global layout pass of a LiveStartView's tree to adjustForKeyboard, which places the
 * share panel inside the visible window.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveStartView owner;

    LayoutListener(LiveStartView startView) {
        owner = startView;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustForKeyboard();
    }
}
