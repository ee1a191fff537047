/*
 * Handles the reply to one tab's singer request by writing into MatchSingerDetailActivity's
 * singerCache, adapter and emptyView. The tab is fixed when the callback is built, so a reply that
 * arrives after the user switched tabs still fills the cache without touching the visible list.
 */
package com.zenratro.fblive.ui.activity.room.match;

import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * One tab's singer list: cached for that tab, and shown only if the tab is still the current one.
 */
class SingerListCallback extends JsonResponseHandler {

    final MatchSingerDetailActivity activity;
    final int tab;

    SingerListCallback(MatchSingerDetailActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onSuccess(JSONObject data, String sign, Object payload) {
        List<MatchSongInfo> singers = MatchSongInfo.parseList(data.optJSONArray("singers"));
        // The list is cached before the current-tab check, so it is stored even for a tab the user
        // has left.
        activity.singerCache.put(tab, singers);
        if (tab == activity.currentTab) {
            activity.adapter.setItems(singers);
            // hasData is read after setItems, so it reflects the list just shown.
            activity.emptyView.updateEmptyState(true, activity.hasData());
        }
    }

    @Override
    public void onResult(int status, Integer code, String error) {
        // A failure for a tab that is no longer current changes nothing on screen.
        if (tab == activity.currentTab) {
            activity.emptyView.updateEmptyState(false, activity.hasData());
        }
    }
}
