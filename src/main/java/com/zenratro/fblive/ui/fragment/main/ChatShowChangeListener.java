/*
 * Puts the message list in normal transcript mode while the chat layout reports it is showing, so
 * new rows scroll into view when the list is at its end, and turns that scrolling off when it
 * hides.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.widget.ListView;

import com.zenratro.fblive.ui.view.chat.OnShowChangeListener;

class ChatShowChangeListener implements OnShowChangeListener{
    final ChatFragment fragment;

    ChatShowChangeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowChanged(boolean isShowing) {
        fragment.messageList.setTranscriptMode(isShowing ? ListView.TRANSCRIPT_MODE_NORMAL : ListView.TRANSCRIPT_MODE_DISABLED);
    }
}
