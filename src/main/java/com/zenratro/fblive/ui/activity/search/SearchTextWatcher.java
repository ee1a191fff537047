/*
 * Runs the search on each edit of a BaseSearchActivity's search field. The page counter goes back
 * to 1, an empty field clears the results, and any other text fetches that keyword's first page.
 */
package com.zenratro.fblive.ui.activity.search;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final BaseSearchActivity activity;

    SearchTextWatcher(BaseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each new keyword starts again from the first page.
        activity.page = 1;
        String keyword = s.toString();
        // Only a completely empty field clears. Text made only of spaces is still sent as a
        // keyword.
        if (keyword.length() == 0) {
            activity.clearResults();
        } else {
            activity.fetchPage(keyword);
        }
    }
}
