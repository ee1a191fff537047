package com.zenratro.fblive.ui.activity.room.match;

import android.view.View;

/**
 * A tap on the empty view after a failed load asks for the current tab's list again.
 */
class RetryClickListener implements View.OnClickListener {

    final MatchSingerDetailActivity activity;

    RetryClickListener(MatchSingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab();
    }
}
