package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter2.ExchangeHistoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a load-more page of exchange history. New records are appended to the adapter and never
 * replace the rows already shown.
 */
class ExchangeHistoryLoadMoreCallback extends JsonResponseHandler {
    final ExchangeHistoryActivity activity;

    ExchangeHistoryLoadMoreCallback(ExchangeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object extra)
    {
        // When "list" is missing, records keeps the previous page, and no more pages are offered.
        JSONArray list = response.optJSONArray("list");
        if (list != null)
        {
            this.activity.records = DiamondRecord.parseList(list);
            ((ExchangeHistoryAdapter)this.activity.adapter).addItems(this.activity.records);
        }
        // finishLoad gets true only when a list came and its size equals RequestCodes.PAGE_SIZE.
        this.activity.listView.finishLoad(list != null && this.activity.records != null
                && this.activity.records.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer subCode, String message)
    {
        // Only code 200 shows the message as a toast. Every failure still ends the load so the
        // footer is released.
        if (code == 200)
            this.activity.showToast(message);
        this.activity.page--;
        this.activity.listView.finishLoad(true);
    }
}
