/*
 * Lists songs whose .m4a files sit in the music cache directory, and lets the user pick one or
 * open a keyword search. Each cached file name, minus its extension, is the key into the
 * "fb_music" preferences, and the stored string builds the Song. The search screen is started with
 * request code 300. When it returns RESULT_OK, its Intent becomes this screen's result unchanged
 * and this screen closes.
 */
package com.zenratro.fblive.ui.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.e.storage.MusicCacheDir;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.room.MusicListAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends BaseActivity implements View.OnClickListener {

    private ListView musicListView;

    private MusicListAdapter musicAdapter;

    private List<Song> musicItems;

    private MusicCacheDir musicCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SelectMusicActivity");

        setContentView(R.layout.activity_select_music);
        musicCache = new MusicCacheDir(this);
        initViews();
    }

    private void initViews() {
        // init control views
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.fl_search).setOnClickListener(this);

        // init music list
        musicListView = (ListView) findViewById(R.id.lv_music);

        musicItems = new ArrayList<>();
        // list() may return null, in which case no songs are added and the list stays empty.
        String[] musicArray = musicCache.getMusicDir().list();
        PrefsHelper prefsRef = PrefsHelper.open(this, "fb_music");
        if (musicArray != null) {
            for (int i = 0; i < musicArray.length; i++) {
                // Any name containing ".m4a" counts, not only names ending with it. For "abc.m4a"
                // the preference key is "abc", and a missing key gives Song an empty string.
                if (musicArray[i].contains(".m4a")) {
                    Song song = new Song(prefsRef.getString(musicArray[i].replace(".m4a", ""), ""));
                    song.setSelected(true);
                    musicItems.add(song);
                }
            }
        }

        musicAdapter = new MusicListAdapter(musicItems, this);
        musicListView.setAdapter(musicAdapter);
        musicListView.setOnItemClickListener(new SelectMusicItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.fl_search:
                ActivityLauncher.startActivityForResultWithBundle(this, SearchMusicActivity.class, 300, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    // Passes the search screen's chosen result on to whoever started this screen,
                    // so the caller sees one result whether a song was picked here or in search.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
