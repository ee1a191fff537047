/*
 * Turns each event of a Fresco boolean data source into one displayPicture call on the adapter for
 * the given view and url.
 */
package com.zenratro.fblive.ui.chat;

import android.view.View;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

class DrawableLoadSubscriber extends BaseDataSubscriber<Boolean> {

    final ChatAdapter adapter;
    final View view;
    final String url;

    DrawableLoadSubscriber(ChatAdapter chatAdapter, View target, String enlargeUrl) {
        adapter = chatAdapter;
        view = target;
        url = enlargeUrl;
    }

    @Override
    protected void onNewResultImpl(
            DataSource<Boolean> dataSource) {
        if (dataSource.isFinished()) {
            Boolean result = dataSource.getResult();
            // A finished source with a null result counts as false. An unfinished source and a
            // failure also pass false.
            adapter.displayPicture(view, url, result == null ? false : result.booleanValue());
        }
        else {
            adapter.displayPicture(view, url, false);
        }
    }

    @Override
    protected void onFailureImpl(
            DataSource<Boolean> dataSource) {
        adapter.displayPicture(view, url, false);
    }
}
