/*
 * Reloads the manager list on click, showing the empty view's loading state before
 * requestManagerList sends the request.
 */
package com.zenratro.fblive.ui.activity.room;

import android.view.View;

class ManagerListRefreshListener implements View.OnClickListener {

    final ManagerListActivity activity;

    ManagerListRefreshListener(ManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.emptyView.showLoading();
        activity.requestManagerList();
    }
}
