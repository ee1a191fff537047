/*
 * Handles a further page for the recommended-user screen, merging it into the tab's cached list
 * keyed by the request parameter. On failure it steps the activity's page back by one, so the next
 * load-more asks for the same page again, and re-enables loading.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

import java.util.List;

class RecommendUserPageCallback extends JsonResponseHandler {

    final RecommendUserActivity activity;

    RecommendUserPageCallback(RecommendUserActivity activity, Object parameter) {
        super(parameter);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        activity.dataList = ConcernedItem.parseConcernedItems(response.optJSONArray("list"));
        if (parameter instanceof Integer) {
            // The tab's cached list is the one its adapter shows, so the rows are appended to it.
            List<ConcernedItem> cached = activity.pageCache.get((Integer) parameter);
            // No cache exists yet for this tab, so the new page becomes the cached list.
            if (cached == null) {
                activity.pageCache.put((Integer) parameter, activity.dataList);
            } else if (activity.dataList != null) {
                cached.addAll(activity.dataList);
            }
            if (activity.order == (Integer) parameter) {
                // Rows are shown only while the request's tab is still the selected one.
                activity.adapter.setItems(activity.pageCache.get((Integer) parameter));
            }
        }
        // For example, if PAGE_SIZE were 20, a page of 20 rows keeps load-more on and a page of 7
        // turns it off.
        activity.listView.finishLoad(activity.dataList != null
                && activity.dataList.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        if (ret == 200) {
            activity.showToast(message);
        }
        activity.page--;
        // true keeps load-more available so the failed page can be asked for again.
        activity.listView.finishLoad(true);
    }
}
