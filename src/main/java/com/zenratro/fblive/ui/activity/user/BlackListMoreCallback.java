/*
 * Appends another page of blocked users to the adapter. blackUsers is replaced by this page alone,
 * so afterwards it holds only the latest page.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class BlackListMoreCallback extends JsonResponseHandler {
    final BlackListActivity activity;

    BlackListMoreCallback(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        if (list != null) {
            activity.blackUsers = SortableUser.parseUsers(list);
            activity.adapter.addItems(activity.blackUsers);
        }

        // finishLoad gets true only when list exists and has exactly RequestCodes.PAGE_SIZE
        // entries; a shorter page gives false.
        activity.listView.finishLoad(list != null && activity.blackUsers != null && activity.blackUsers.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        // Undoes the page++ done by BlackListLoadMoreListener, so the next load asks for the same
        // page; finishLoad then gets true.
        activity.page--;
        activity.listView.finishLoad(true);
    }
}
