/*
 * A retry tap puts the empty view into loading and requests recommended users again through
 * loadRecommendUsers.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class UserRecommendRetryListener implements View.OnClickListener {
    final UserRecommendActivity activity;

    UserRecommendRetryListener(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.loadRecommendUsers();
    }
}
