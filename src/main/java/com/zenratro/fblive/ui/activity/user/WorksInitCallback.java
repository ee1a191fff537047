/*
 * Loads the first page of WorksActivity's videos. A present list is parsed into works and feeds a
 * WorksAdapter, which is created and attached on first use or otherwise reset. Then recyclerView
 * and refreshLayout are told the result.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.ui.adapter.user.WorksAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class WorksInitCallback extends JsonResponseHandler {
    final WorksActivity activity;

    WorksInitCallback(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        if (list != null) {
            activity.works = LiveVideo.parseLiveVideos(list);
            if (activity.adapter == null) {
                activity.adapter = new WorksAdapter(activity, activity.works);
                activity.recyclerView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(activity.works);
            }
        }

        // finishLoad gets true only when works has exactly HttpHelper.writeTimeout items; if list
        // is missing, the earlier works value decides.
        activity.recyclerView.finishLoad(activity.works != null && activity.works.size() == HttpHelper.writeTimeout);
        activity.refreshLayout.finishRefresh(true, activity.hasWorks());
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        // A failure ends the refresh with false and leaves the adapter's items unchanged.
        activity.refreshLayout.finishRefresh(false, activity.hasWorks());
    }
}
