/*
 * Click handler for the tv_search_user button that closes the search screen by calling finish.
 */
package com.zenratro.fblive.ui.activity.search;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final BaseSearchActivity activity;

    SearchBackClickListener(BaseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
