/*
 * Appends a further shell chart page to the existing adapter. On failure it moves the page back by
 * one and re-enables loading, so the same page can be requested again.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class ShellChartMoreCallback extends JsonResponseHandler {

    final ShellChartActivity activity;

    ShellChartMoreCallback(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        JSONArray listArray = response.optJSONArray("list");
        if (listArray != null) {
            activity.dataList = ConcernedItem.parseConcernedItems(listArray);
            // addItems relies on the adapter built by ShellChartDataCallback.
            activity.adapter.addItems(activity.dataList);
        }
        // A missing "list" ends loading even if an older dataList is still held.
        activity.listView.finishLoad(listArray != null && activity.dataList != null
                && activity.dataList.size() == HttpHelper.readTimeout);
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        if (ret == 200) {
            activity.showToast(message);
        }
        // Undoes the page increment made before this request.
        activity.page--;
        activity.listView.finishLoad(true);
    }
}
