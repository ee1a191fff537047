/*
 * Appends the next page of videos to the WorksAdapter; works is replaced by that page alone.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.e.d.live.LiveVideo;

import org.json.JSONArray;
import org.json.JSONObject;

class WorksMoreCallback extends JsonResponseHandler {
    final WorksActivity activity;

    WorksMoreCallback(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        if (list != null) {
            activity.works = LiveVideo.parseLiveVideos(list);
            activity.adapter.addItems(activity.works);
        }

        // True only when list exists and the page size equals HttpHelper.writeTimeout, the same
        // test WorksInitCallback uses.
        activity.recyclerView.finishLoad(list != null && activity.works != null && activity.works.size() == HttpHelper.writeTimeout);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        // Undoes the page++ from WorksLoadMoreListener, so a retry fetches the same page;
        // finishLoad then gets true.
        activity.page--;
        activity.recyclerView.finishLoad(true);
    }
}
