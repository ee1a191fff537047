/*
 * Handles a follow-list load-more response. A returned list is parsed and appended to the adapter.
 * The recycler's loading state is then closed with a flag that says whether another page may
 * follow.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.config.RequestCodes;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class FollowPageHandler extends JsonResponseHandler {
    final UserFollowFragment fragment;

    FollowPageHandler(UserFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result, String msg, Object error) {
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            // items is overwritten with just this page, not the whole list, and the size test
            // below relies on that.
            fragment.items = SortableUser.parseUsers(array);
            fragment.adapter.addItems(fragment.items);
        }
        // More loading stays enabled only for a full page. A missing "list" or fewer than
        // RequestCodes.PAGE_SIZE users disables it.
        fragment.recyclerView.finishLoad(array != null && fragment.items != null && fragment.items.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int serverCode, Integer http, String remark) {
        if (serverCode == 200) {
            fragment.showToast(remark);
        }
        // Keeps load-more enabled after a failure. pageIndex is taken back, so the next try asks
        // for the failed page again.
        fragment.pageIndex--;
        fragment.recyclerView.finishLoad(true);
    }
}
