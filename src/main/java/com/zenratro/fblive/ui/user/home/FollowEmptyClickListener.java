/*
 * Click handler for the follow list's empty view: it shows the loading state and requests page 1
 * again, which replaces the list.
 */
package com.zenratro.fblive.ui.user.home;

import android.view.View;

class FollowEmptyClickListener implements View.OnClickListener {
    final UserFollowFragment fragment;

    FollowEmptyClickListener(UserFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.showLoading();
        fragment.loadFirstPage();
    }
}
