/*
 * Loads the first page of UserListActivity's users. A present list replaces users; the adapter is
 * created and attached on first use, or otherwise reset with setItems. Then listView and
 * refreshLayout are told the outcome, and a failure ends the refresh with false.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.ui.adapter.user.UserSearchAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListInitCallback extends JsonResponseHandler {
    final UserListActivity activity;

    UserListInitCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray users = response.optJSONArray("list");
        if (users != null) {
            activity.users = SortableUser.parseUsers(users);
            // Creating the adapter here means none is needed before the first response; later
            // loads reuse it.
            if (activity.adapter == null) {
                activity.adapter = new UserSearchAdapter(activity.users, activity);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(activity.users);
            }
        }

        // Passes true only when the parsed list has exactly RequestCodes.PAGE_SIZE entries. If
        // "list" is missing, the previous users value decides.
        activity.listView.finishLoad(activity.users != null && activity.users.size() == RequestCodes.PAGE_SIZE);
        // The second argument comes from hasUsers on both success and failure.
        activity.refreshLayout.finishRefresh(true, activity.hasUsers());
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        activity.refreshLayout.finishRefresh(false, activity.hasUsers());
    }
}
