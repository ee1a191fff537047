/*
 * Handles the first-page response for the recommended-user screen. It shows the gold balance,
 * parses the list and caches it under the tab index passed as the request parameter. The list is
 * shown only if that tab is still selected. It then sets whether more pages can load and updates
 * the empty view, marking success or failure.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class RecommendUserListCallback extends JsonResponseHandler {

    final RecommendUserActivity activity;

    RecommendUserListCallback(RecommendUserActivity activity, Object parameter) {
        super(parameter);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        activity.balanceText.setText(String.valueOf(response.optLong("gold")));
        activity.dataList = ConcernedItem.parseConcernedItems(response.optJSONArray("list"));
        // The parameter given to the constructor comes back here; a non-Integer parameter skips
        // both caching and display.
        if (parameter instanceof Integer) {
            activity.pageCache.put((Integer) parameter, activity.dataList);
            // A response for a tab the user has left is cached but not shown.
            if (activity.order == (Integer) parameter) {
                activity.adapter.setItems(activity.dataList);
            }
        }
        // More pages are offered only when this page came back full, meaning its size equals
        // RequestCodes.PAGE_SIZE.
        activity.listView.finishLoad(activity.dataList != null
                && activity.dataList.size() == RequestCodes.PAGE_SIZE);
        activity.emptyView.updateEmptyState(true, activity.hasData());
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        if (ret == 200) {
            activity.showToast(message);
        }
        // Passes false together with the activity's hasData result, where onSuccess passes true.
        activity.emptyView.updateEmptyState(false, activity.hasData());
    }
}
