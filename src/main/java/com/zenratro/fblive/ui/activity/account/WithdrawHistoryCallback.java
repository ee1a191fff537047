/*
 * Handles the first page of the withdrawal history. The total is formatted by
 * WithdrawSuccessActivity.formatAmount and followed by the dollar string, and the parsed money
 * records replace the adapter's items. The empty view and load-more state are then updated.
 * onResult shows a toast for code 200 and updates the empty view with the false flag.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.account.MoneyRecord;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter2.WithdrawHistoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class WithdrawHistoryCallback extends JsonResponseHandler
{
  final WithdrawHistoryActivity activity;

  WithdrawHistoryCallback(WithdrawHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    String totalText = WithdrawSuccessActivity.formatAmount(response.optDouble("total")) + this.activity.getResources().getString(R.string.dollar);
    this.activity.balanceView.setText(String.valueOf(totalText));
    JSONArray list = response.optJSONArray("list");
    // With no list in the response, records and the adapter stay unchanged, and the earlier
    // records decide the finishLoad value.
    if (list != null)
    {
      this.activity.records = MoneyRecord.parseMoneyRecords(list);
      ((WithdrawHistoryAdapter)this.activity.adapter).setItems(this.activity.records);
    }
    this.activity.emptyView.updateEmptyState(true, this.activity.hasAdapterData());
    // true only when the page size equals RequestCodes.PAGE_SIZE.
    this.activity.listView.finishLoad(this.activity.records != null
        && this.activity.records.size() == RequestCodes.PAGE_SIZE);
  }

  @Override
  public void onResult(int code, Integer subCode, String message)
  {
    if (code == 200)
      this.activity.showToast(message);
    this.activity.emptyView.updateEmptyState(false, this.activity.hasAdapterData());
  }
}
