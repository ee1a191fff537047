/*
 * Searches songs by keyword against the song query endpoint and shows the results in a
 * MusicListAdapter list that BaseSearchActivity drives. fetchPage sends the current page through
 * the shared SearchMusicCallback. loadNextPage first raises page and then sends through a fresh
 * SearchMusicAppendCallback. Item clicks go to SearchMusicItemClickListener, and finish hides the
 * keyboard tied to searchEdit before closing.
 */
package com.zenratro.fblive.ui.activity.room;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.e.storage.MusicCacheDir;
import com.zenratro.fblive.ui.activity.search.BaseSearchActivity;
import com.zenratro.fblive.ui.room.MusicListAdapter;
import com.zenratro.fblive.util.KeyboardUtils;

import java.util.List;

public class SearchMusicActivity extends BaseSearchActivity<MusicListAdapter> {

    MusicCacheDir musicCache;

    List<Song> musicList;

    private JsonResponseHandler searchCallback = new SearchMusicCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SearchMusicActivity");
    }

    @Override
    protected void setupAdapter() {
        searchEdit.setHint(R.string.search_music_edit_hint);
        adapter = new MusicListAdapter(musicList, this);
        listView.setAdapter(adapter);

        musicCache = new MusicCacheDir(this);

        listView.setOnItemClickListener(new SearchMusicItemClickListener(this));
    }

    @Override
    protected void loadNextPage(String keyword) {
        // The counter is raised before the request, so the append asks for the page after the last
        // one loaded; with page at 1, the request carries p=2.
        page++;
        requestNextPage(keyword);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first, whichever path closes the activity.
        KeyboardUtils.hideKeyboard(searchEdit, this);
        super.finish();
    }

    @Override
    protected void fetchPage(String keyword) {
        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/song_SongQuery.ss");
        getUserBuilder.putObject("key", keyword);
        getUserBuilder.putInt("p", page);

        HttpHelper.send(getUserBuilder, searchCallback);
    }

    private void requestNextPage(String keyword) {
        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/song_SongQuery.ss");
        getUserBuilder.putInt("p", page);
        getUserBuilder.putObject("key", keyword);

        HttpHelper.send(getUserBuilder, new SearchMusicAppendCallback(this));
    }
}
