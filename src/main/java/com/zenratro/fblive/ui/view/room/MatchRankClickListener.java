/*
 * A click opens the match rank page, with the relative path resolved to a full URL, in a web page
 * view.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;

import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.util.ActivityLauncher;

class MatchRankClickListener implements View.OnClickListener {
    final RoomMatchView matchView;

    MatchRankClickListener(RoomMatchView view) {
        this.matchView = view;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openWebPage(this.matchView.getContext(), ApiUrl.toAbsoluteUrl("html/rank.html"));
    }
}
