/*
 * One listener shared by NewFriendAdapter's row views. It finds the row's GiftRecord through the
 * view's tag, then dispatches by view id: the avatar opens a home page, and the three buttons call
 * adapter.requestAction with codes 0, 1 and 2.
 */
package com.zenratro.fblive.ui.chat;

import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.util.ActivityLauncher;

/**
 * Avatar opens the applicant's home; refuse, agree and blacklist go to the server. Every view
 * carries its row position as tag.
 */
class NewFriendClickListener implements View.OnClickListener {

    final NewFriendAdapter adapter;

    NewFriendClickListener(NewFriendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener needs an Integer tag. A missing tag makes the unboxing
        // throw a NullPointerException.
        int position = (Integer) v.getTag();
        GiftRecord item = adapter.getItem(position);
        // When getItem gives null for the tagged position, the click is ignored.
        if (item == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_head:
                // The record's getType value is what is passed to openUserHome as the applicant.
                ActivityLauncher.openUserHome(adapter.context, item.getType());
                break;
            case R.id.tv_refuse:
                // The action codes are 0 for refuse, 1 for agree and 2 for blacklist.
                adapter.requestAction(item, 0, position);
                break;
            case R.id.tv_agree:
                adapter.requestAction(item, 1, position);
                break;
            case R.id.tv_blacklist:
                adapter.requestAction(item, 2, position);
                break;
        }
    }
}
