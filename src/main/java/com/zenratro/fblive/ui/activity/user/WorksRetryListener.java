/*
 * A retry tap puts the empty view into loading and requests the works list again through
 * requestWorks.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class WorksRetryListener implements View.OnClickListener {
    final WorksActivity activity;

    WorksRetryListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.requestWorks();
    }
}
