/*
 * Handles the first-page fans response. The parsed list replaces the adapter's data and the empty
 * view is updated. Paging is enabled only after a full page, and the empty-view header is removed
 * once users exist.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.config.RequestCodes;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class FansResponseHandler extends JsonResponseHandler {
    final UserFansFragment fragment;

    FansResponseHandler(UserFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result, String msg, Object error) {
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            // A missing "list" leaves items and the adapter unchanged, so the checks below see the
            // earlier data.
            fragment.items = SortableUser.parseUsers(array);
            fragment.adapter.setItems(fragment.items);
        }
        fragment.emptyView.updateEmptyState(true, fragment.hasItems());
        // Load-more stays enabled only after a full page of exactly RequestCodes.PAGE_SIZE users. A
        // shorter page or none ends paging.
        fragment.recyclerView.finishLoad(fragment.items != null && fragment.items.size() == RequestCodes.PAGE_SIZE);
        if (fragment.hasItems()) {
            // The empty view is the adapter header. It is taken off here but never put back by
            // this handler.
            fragment.adapter.setHeader(null);
        }
    }

    @Override
    public void onResult(int serverCode, Integer http, String remark) {
        if (serverCode == 200) {
            fragment.showToast(remark);
        }
        // Same empty-state call as onSuccess, but with false as the first argument. The paging
        // state is not touched.
        fragment.emptyView.updateEmptyState(false, fragment.hasItems());
    }
}
