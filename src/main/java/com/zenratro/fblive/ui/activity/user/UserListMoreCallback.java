/*
 * Appends another page of users to UserListActivity's adapter; afterwards users holds only that
 * page.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.model.profile.SortableUser;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListMoreCallback extends JsonResponseHandler {
    final UserListActivity activity;

    UserListMoreCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray users = response.optJSONArray("list");
        if (users != null) {
            activity.users = SortableUser.parseUsers(users);
            activity.adapter.addItems(activity.users);
        }

        // True only when list exists and this page has exactly RequestCodes.PAGE_SIZE entries; a
        // missing list gives false.
        activity.listView.finishLoad(users != null && activity.users != null && activity.users.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        // Steps page back after a failure, so the next load requests the same page again.
        activity.page--;
        activity.listView.finishLoad(true);
    }
}
