package com.zenratro.fblive.ui.view.chat;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.e.d.message.MessageKind;

/**
 * Hands the sequence of the tapped "more" item (1 picture, 2 camera) to the chat host.
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {

    final ChatLayout layout;

    MoreItemClickListener(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageKind kind = (MessageKind) parent.getItemAtPosition(position);
        if (kind != null && layout.chatEventListener != null) {
            layout.chatEventListener.onMoreItemSelected(kind.sequence);
        }
    }
}
