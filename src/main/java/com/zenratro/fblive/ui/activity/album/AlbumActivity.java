/*
 * Shows the albums passed in the launching intent's "album_list" extra as a list, and hands row
 * taps to AlbumItemClickListener, which returns the picked album to the caller. The extra is read
 * in onCreate before setupAlbumList builds the adapter from it.
 */
package com.zenratro.fblive.ui.activity.album;

import android.os.Bundle;
import android.widget.ListView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.album.AlbumAdapter;

import java.util.List;

public class AlbumActivity extends BaseActivity {
    private List<Snapshot> albumList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("AlbumActivity");

        setContentView(R.layout.activity_album);

        // Unchecked cast; MultiSelectPhotoActivity puts a serialized ArrayList copy of its album
        // list under this key.
        albumList = (List<Snapshot>) getIntent().getSerializableExtra("album_list");

        setupAlbumList();
    }

    private void setupAlbumList() {
        AlbumAdapter mAdapter = new AlbumAdapter(this.albumList, this);
        ListView mListView = (ListView) findViewById(R.id.lv_album);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AlbumItemClickListener(this));
    }
}
