/*
 * Opens the home page of the tapped friend through the fragment's openUserHome; rows for which the
 * list returns no item are ignored.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.model.profile.SortableUser;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendFragment fragment;

    FriendItemClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortableUser user = (SortableUser) parent.getItemAtPosition(position);
        if (user != null) {
            fragment.openUserHome(user);
        }
    }

}
