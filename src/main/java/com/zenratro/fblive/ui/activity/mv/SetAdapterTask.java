/*
 * Installs a new AlbumAdapter over the activity's current album list on the album list view.
 */
package com.zenratro.fblive.ui.activity.mv;

import com.zenratro.fblive.ui.media.AlbumAdapter;

class SetAdapterTask implements Runnable {
    final VideoActivity activity;

    SetAdapterTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // It touches a view, so it should run on the UI thread; each run replaces the previous
        // adapter.
        AlbumAdapter adapter = new AlbumAdapter(activity.albums, activity);
        activity.albumListView.setAdapter(adapter);
    }
}
