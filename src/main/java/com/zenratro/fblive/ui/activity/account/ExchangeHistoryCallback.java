/*
 * Handles the first-page response of the exchange history. It writes "total" into the balance
 * view, replaces the adapter rows, updates the empty view and tells the list whether another page
 * may follow.
 */
package com.zenratro.fblive.ui.activity.account;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.net.http.JsonResponseHandler;

class ExchangeHistoryCallback extends JsonResponseHandler {
    final ExchangeHistoryActivity activity;

    ExchangeHistoryCallback(ExchangeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String url, Object data1) {
        activity.balanceView.setText(String.valueOf(response.optLong("total")));
        JSONArray listJson = response.optJSONArray("list");
        if (listJson != null) {
            // records keeps its earlier value when the response has no "list", and the page-size
            // check below then works on those older rows.
            activity.records = DiamondRecord.parseList(listJson);
            activity.adapter.setItems(activity.records);
        }
        activity.emptyView.updateEmptyState(true, activity.hasAdapterData());
        // Passes true only when exactly RequestCodes.PAGE_SIZE rows came back. A shorter page, or
        // records still null, gives false.
        activity.listView.finishLoad(activity.records != null && activity.records.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int statusCode, Integer status, String message) {
        // The toast appears only on HTTP 200, but the empty view is updated in every case.
        if (statusCode == HttpURLConnection.HTTP_OK){
            activity.showToast(message);
        }
        activity.emptyView.updateEmptyState(false, activity.hasAdapterData());
    }
}
