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
            fragment.works = LiveVideo.parseList(listObj);
            fragment.worksAdapter.setData(fragment.works);
        }

        fragment.recyclerView.setLoadMoreEnabled(fragment.works != null && fragment.works.size() == RequestCodes.PAGE_SIZE);
        fragment.emptyView.showResult(true, fragment.hasWorks());
        if (fragment.hasWorks()) {
            fragment.worksAdapter.setHeaderView((View) null);
        }
    }

    @Override
    public void onFailure(int rc, Integer data, String msg) {
        if (rc == 200) {
            fragment.showToast(msg);
        }

        fragment.emptyView.showResult(false, fragment.hasWorks());
    }

    final UserWorksFragment fragment;
}
