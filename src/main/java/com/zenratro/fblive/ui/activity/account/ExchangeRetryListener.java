/*
 * Retries the exchange-view request when the empty view is tapped, first putting the empty view
 * back into its loading state.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

class ExchangeRetryListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeRetryListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.loadExchangeData();
    }
}
