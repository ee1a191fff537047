/*
 * Handles the reply to a next-page search. New users are appended to the adapter and the list's
 * load-more state is updated, while onResult shows info as a toast for resultNo 200 and steps page
 * back.
 */
package com.zenratro.fblive.ui.activity.search;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchMoreCallback extends JsonResponseHandler {
    final SearchUserActivity activity;

    SearchMoreCallback(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String tag, Object rawResponse) {
        JSONArray usersJSON = response.optJSONArray("users");

        if (usersJSON != null) {
            // users is replaced by just this page, so the size check below counts only the newest
            // results.
            activity.users = SortableUser.parseUsers(usersJSON);

            activity.adapter.addItems(activity.users);
        }

        // a full page means more results may follow
        boolean hasMore = usersJSON != null && activity.users != null && activity.users.size() == RequestCodes.PAGE_SIZE;
        activity.listView.finishLoad(hasMore);
    }

    @Override
    public void onResult(int resultNo, Integer returnNo, String info) {
        if (resultNo == 200) {
            activity.showToast(info);
        }

        // Undoes the increment made in loadNextPage, so page 3 returns to 2 and the next load asks
        // for the same page again. finishLoad(true) keeps loading enabled.
        activity.page--;
        activity.listView.finishLoad(true);
    }
}
