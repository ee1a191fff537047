/*
 * Handles a load-more reply. Parsed items are appended to the adapter. A full page keeps load-more
 * enabled, while a short or missing list ends it.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多作品回调
 */
class WorksMoreCallback extends JsonResponseHandler {
    WorksMoreCallback(UserWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jo, String tips, Object cbdata) {
        JSONArray listObj = jo.optJSONArray("list");
        if (listObj != null) {
            fragment.works = LiveVideo.parseLiveVideos(listObj);
            fragment.worksAdapter.addItems(fragment.works);
        }

        fragment.recyclerView.finishLoad(listObj != null && fragment.works != null && fragment.works.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int rc, Integer data, String msg) {
        if (rc == 200) {
            fragment.showToast(msg);
        }

        // Undoes LoadMoreListener's increment so a retry requests the same page; finishLoad(true)
        // keeps load-more enabled for that retry.
        fragment.pageIndex--;
        fragment.recyclerView.finishLoad(true);
    }

    final UserWorksFragment fragment;
}
