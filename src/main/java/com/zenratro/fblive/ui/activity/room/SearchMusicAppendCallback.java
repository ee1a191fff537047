/*
 * Handles a further page of song search results: it parses "songs" and marks each song whose m4a
 * file already exists in the music cache as selected. It then appends the songs to the adapter and
 * tells the list whether another page may follow.
 */
package com.zenratro.fblive.ui.activity.room;

import com.zenratro.fblive.config.RequestCodes;
import java.io.File;

import org.json.JSONObject;

import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.room.MusicListAdapter;

class SearchMusicAppendCallback extends JsonResponseHandler {
    final SearchMusicActivity activity;

    SearchMusicAppendCallback(SearchMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String extra, Object item) {
        activity.musicList = Song.parseList(response.optJSONArray("songs"));

        // Mark songs that are already cached locally
        for (Song song : activity.musicList) {
            if (new File(activity.musicCache.getM4aPath(song.getPlayUrl())).exists()) {
                song.setSelected(true);
            }
        }

        ((MusicListAdapter) activity.adapter).addItems(activity.musicList);
        // More pages are allowed only for a full page; with a PAGE_SIZE of 20, a reply of 20 songs
        // keeps loading on and 13 ends it.
        activity.listView.finishLoad(activity.musicList != null && activity.musicList.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer source, String msg) {
        // The server message is shown only for code 200, and in every case the load ends with no
        // further page.
        if (code == 200) {
            activity.showToast(msg);
        }
        activity.listView.finishLoad(false);
    }
}
