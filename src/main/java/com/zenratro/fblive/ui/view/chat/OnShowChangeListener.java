package com.zenratro.fblive.ui.view.chat;

/**
 * Told when the keyboard or a panel of the chat input opens (true) or all close (false).
 */
public interface OnShowChangeListener {

    void onShowChanged(boolean isShowing);

}
