/*
 * Fills UserRecommendActivity with recommended users. A present list replaces recommendUsers and
 * feeds a RecommendUserAdapter, which is created and attached on first use or otherwise reset. The
 * add-all bar shows only for a non-empty list, and its state is updated from that list. The empty
 * view then gets true on success and false on failure.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter.user.RecommendUserAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class UserRecommendLoadCallback extends JsonResponseHandler {
    final UserRecommendActivity activity;

    UserRecommendLoadCallback(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        // A missing list leaves the adapter, recommendUsers and the add-all bar unchanged.
        if (list != null) {
            activity.recommendUsers = SortableUser.parseUsers(list);
            if (activity.adapter == null) {
                activity.adapter = new RecommendUserAdapter(activity.recommendUsers, activity);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(activity.recommendUsers);
            }

            if (activity.recommendUsers.size() > 0) {
                activity.addAllLayout.setVisibility(View.VISIBLE);
                activity.updateAddAllState(activity.recommendUsers);
            } else {
                activity.addAllLayout.setVisibility(View.GONE);
            }
        }

        activity.emptyView.updateEmptyState(true, activity.hasUsers());
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        activity.emptyView.updateEmptyState(false, activity.hasUsers());
    }
}
