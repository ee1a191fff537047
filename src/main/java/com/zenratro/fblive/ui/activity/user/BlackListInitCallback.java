package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First page of the block list. The adapter must already exist, because only setItems is called
 * here.
 */
class BlackListInitCallback extends JsonResponseHandler {
    final BlackListActivity activity;

    BlackListInitCallback(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        if (list != null) {
            activity.blackUsers = SortableUser.parseUsers(list);
            activity.adapter.setItems(activity.blackUsers);
        }

        // The empty view is finished whether or not "list" was present.
        activity.emptyView.updateEmptyState(true, activity.hasItems());
        // Passes true only for exactly RequestCodes.PAGE_SIZE entries. If "list" is missing,
        // the previous blackUsers value decides.
        activity.listView.finishLoad(activity.blackUsers != null && activity.blackUsers.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }

        activity.emptyView.updateEmptyState(false, activity.hasItems());
    }
}
