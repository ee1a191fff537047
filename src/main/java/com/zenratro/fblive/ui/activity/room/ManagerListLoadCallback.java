/*
 * Applies the manager-list response to ManagerListActivity: a present "list" array replaces
 * managers, adapter items and title count, and the empty view is updated after both success and
 * failure.
 */
package com.zenratro.fblive.ui.activity.room;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class ManagerListLoadCallback extends JsonResponseHandler {

	final ManagerListActivity activity;

	ManagerListLoadCallback(ManagerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response, String method, Object msg) {
		JSONArray array = response.optJSONArray("list");
		if (array != null) {
			activity.managers = SortableUser.parseUsers(array);
			activity.adapter.setItems(activity.managers);
			activity.updateTitleCount(activity.managers);
		}
		// updateEmptyState always runs, so loading ends even when the list is absent.
		activity.emptyView.updateEmptyState(true, activity.hasManagers());
	}

	@Override
	public void onResult(int errCode, Integer curState, String tips) {
		// A toast with the tips text is shown only when errCode is 200; the empty view is told the
		// load failed either way.
		if (errCode == 200) {
			activity.showToast(tips);
		}
		activity.emptyView.updateEmptyState(false, activity.hasManagers());
	}
}
