/*
 * Click handler that reruns the recommended-user activity's refreshData, whatever view was
 * clicked.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class RecommendReloadClickListener implements View.OnClickListener {

    final RecommendUserActivity activity;

    RecommendReloadClickListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshData();
    }
}
