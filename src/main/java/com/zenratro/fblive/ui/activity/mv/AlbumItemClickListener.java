package com.zenratro.fblive.ui.activity.mv;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ProcessUtils;

/**
 * Caches the clicked album under "albumInfo" and opens SelectVideoActivity for a result with
 * request code 257, so the next screen can read the album from the process cache.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final VideoActivity activity;

    AlbumItemClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every adapter item is a Snapshot; the cache key must match what the
        // started activity reads.
        ProcessUtils.putCache("albumInfo", (Snapshot) parent.getItemAtPosition(position));
        ActivityLauncher.startActivityForResult(activity, SelectVideoActivity.class,
                257);
    }
}
