/*
 * Handles the first page of song search results: it marks songs already in the music cache as
 * selected and replaces the adapter's contents. It shows the empty hint when no songs came back
 * and enables loading more only for a full page.
 */
package com.zenratro.fblive.ui.activity.room;

import com.zenratro.fblive.config.RequestCodes;
import android.view.View;

import java.io.File;

import org.json.JSONObject;

import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.room.MusicListAdapter;

class SearchMusicCallback extends JsonResponseHandler {
    final SearchMusicActivity activity;

    SearchMusicCallback(SearchMusicActivity activity) {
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

        ((MusicListAdapter) activity.adapter).setItems(activity.musicList);
        // The hint is hidden as soon as at least one song is listed.
        if (activity.musicList.size() > 0) {
            activity.emptyHintView.setVisibility(View.GONE);
        } else {
            activity.emptyHintView.setVisibility(View.VISIBLE);
        }

        activity.listView.finishLoad(activity.musicList != null && activity.musicList.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer source, String msg) {
        // Unlike the append handler, this leaves the list's loading state unchanged.
        if (code == 200) {
            activity.showToast(msg);
        }
    }
}
