/*
 * Turns a tap on an album row into this screen's result: the tapped Snapshot's index goes back
 * under "bucketId" with RESULT_OK, and the album list closes.
 */
package com.zenratro.fblive.ui.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.e.d.snapshot.Snapshot;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;
    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Snapshot album = (Snapshot) parent.getItemAtPosition(position);
        Intent intent = activity.getSafeIntent();
        // MultiSelectPhotoActivity reads this key for REQUEST_ALBUM and looks it up in albumsById,
        // where -1 is the all-photos album.
        intent.putExtra("bucketId", album.index);
        activity.setResult(AlbumActivity.RESULT_OK, intent);
        activity.finish();
    }
}
