package com.zenratro.fblive.ui.fragment.main;

/**
 * Shows the shared friend list whenever any friend page replaces it.
 */
class FriendListChangeListener implements FriendFragment.FriendListListener {
    final FriendFragment fragment;

    FriendListChangeListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendListChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.setItems(FriendFragment.friendList);
        }
    }
}
