/*
 * Handles the first-page or refreshed response for the shell chart. It shows the "total" value as
 * the balance and parses the list into the adapter, creating the adapter the first time. It then
 * ends both the list load and the pull-to-refresh.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter.user.GoldAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class ShellChartDataCallback extends JsonResponseHandler {

    final ShellChartActivity activity;

    ShellChartDataCallback(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        activity.balanceText.setText(String.valueOf(response.optLong("total")));
        JSONArray listArray = response.optJSONArray("list");
        // Without a "list" array, the earlier dataList and the adapter's contents stay as they
        // were.
        if (listArray != null) {
            activity.dataList = ConcernedItem.parseConcernedItems(listArray);
            if (activity.adapter == null) {
                activity.adapter = new GoldAdapter(activity.dataList, activity);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(activity.dataList);
            }
        }
        activity.listView.finishLoad(activity.dataList != null
                && activity.dataList.size() == HttpHelper.readTimeout);
        // true reports a finished refresh, and hasData tells the layout whether rows exist.
        activity.refreshLayout.finishRefresh(true, activity.hasData());
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        if (ret == 200) {
            activity.showToast(message);
        }
        // false reports the failed refresh, with the same hasData check as onSuccess.
        activity.refreshLayout.finishRefresh(false, activity.hasData());
    }
}
