/*
 * Handles the first-page works reply. A present list replaces the adapter's items, and load-more
 * stays enabled only when the page holds exactly RequestCodes.PAGE_SIZE items.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.config.RequestCodes;
import android.view.View;

import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载作品回调
 */
class WorksLoadCallback extends JsonResponseHandler {
    WorksLoadCallback(UserWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jo, String tips, Object cbdata) {
        JSONArray listObj = jo.optJSONArray("list");
        if (listObj != null) {
            fragment.works = LiveVideo.parseLiveVideos(listObj);
            fragment.worksAdapter.setItems(fragment.works);
        }

        // For a page size of N, exactly N items enables load-more and fewer ends it. A missing
        // list judges by works from an earlier reply.
        fragment.recyclerView.finishLoad(fragment.works != null && fragment.works.size() == RequestCodes.PAGE_SIZE);
        fragment.emptyView.updateEmptyState(true, fragment.hasWorks());
        // Once works exist, the empty header is detached so it no longer takes space in the list.
        if (fragment.hasWorks()) {
            fragment.worksAdapter.setHeader((View) null);
        }
    }

    @Override
    public void onResult(int rc, Integer data, String msg) {
        if (rc == 200) {
            fragment.showToast(msg);
        }

        // Failure passes false as the first flag where success passes true, and the second flag
        // still reflects items already loaded.
        fragment.emptyView.updateEmptyState(false, fragment.hasWorks());
    }

    final UserWorksFragment fragment;
}
