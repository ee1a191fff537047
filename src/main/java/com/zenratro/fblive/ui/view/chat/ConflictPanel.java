package com.zenratro.fblive.ui.view.chat;

/**
 * A panel that takes the place of the soft keyboard; FBChatRootLayout tells it when the keyboard
 * comes up or goes down.
 */
public interface ConflictPanel {

    boolean isKeyboardVisible();

    boolean isMoreShowing();

    void openMorePanel();

    void markMoreHidden();

}
