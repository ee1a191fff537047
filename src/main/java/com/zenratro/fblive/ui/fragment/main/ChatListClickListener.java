/*
 * Lets a tap on the message list close an open input panel; onListViewClick returns true only when
 * it hid a panel and false when none was showing, so the tap is left alone.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.ui.widget.ClickListView;

class ChatListClickListener  implements ClickListView.OnListViewClickListener{
    final ChatFragment fragment;

    ChatListClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onListViewClick(ClickListView view) {
        if (fragment.chatLayout.isPanelShowing()) {
            fragment.chatLayout.hidePanels();
            return true;
        }
        return false;
    }
}
