/*
 * Bridges the list's load-more gesture to the activity's loadNextPage.
 */
package com.zenratro.fblive.ui.activity.search;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class SearchLoadListener implements OnLoadListener<RefreshListView> {
    final BaseSearchActivity activity;

    SearchLoadListener(BaseSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoad(RefreshListView view) {
        // The query is re-read from the edit box at load time, so the next page uses whatever text
        // is shown now.
        activity.loadNextPage(activity.searchEdit.getText().toString());
    }
}
