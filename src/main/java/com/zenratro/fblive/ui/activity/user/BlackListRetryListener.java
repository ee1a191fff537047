/*
 * A retry tap shows the empty view's loading state and reloads the block list through
 * loadBlackList.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class BlackListRetryListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListRetryListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.loadBlackList();
    }
}
