/*
 * Retry click on the shell chart's empty view: shows the loading state, then reruns the first-page
 * request.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class ShellChartRetryClickListener implements View.OnClickListener {

    final ShellChartActivity activity;

    ShellChartRetryClickListener(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.refreshData();
    }
}
