/*
 * Turns the exchange-view response into screen state on ExchangeActivity: balance text, list
 * adapter and empty view. Both onSuccess and onResult end by telling emptyView whether the adapter
 * now holds rows, so the empty view is updated whichever path runs.
 */
package com.zenratro.fblive.ui.activity.account;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.model.account.GoldItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter2.ExchangeAdapter;

class ExchangeDataCallback extends JsonResponseHandler {
    final ExchangeActivity activity;

    ExchangeDataCallback(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String url, Object data1) {
        // optLong yields 0 when "gold" is absent, so a response without it shows "0".
        activity.balanceText.setText(String.valueOf(response.optLong("gold")));
        JSONArray jsonList = response.optJSONArray("list");
        // Without a "list" array, the adapter keeps whatever rows it had before.
        if (jsonList != null) {
            List<GoldItem> list = GoldItem.parseList(jsonList);
            if (activity.adapter == null) {
                activity.adapter = new ExchangeAdapter(list, activity);
                activity.exchangeList.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(list);
            }
        }
        activity.emptyView.updateEmptyState(true, activity.hasAdapterData());
    }

    @Override
    public void onResult(int statusCode, Integer status, String message) {
        // The message is shown only when the HTTP status is 200. For every status the empty view
        // is updated, with false as the first argument.
        if (statusCode == HttpURLConnection.HTTP_OK){
            activity.showToast(message);
        }
        activity.emptyView.updateEmptyState(false, activity.hasAdapterData());
    }
}
