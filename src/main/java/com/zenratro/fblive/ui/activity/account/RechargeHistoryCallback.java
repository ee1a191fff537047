/*
 * Handles the first page of the recharge history. onSuccess shows the total in balanceView,
 * replaces the adapter's items with the parsed list and updates the empty view. onResult updates
 * the empty view with the false flag and, for code 200, also shows the message.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter2.RechargeHistoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class RechargeHistoryCallback extends JsonResponseHandler
{
  final RechargeHistoryActivity activity;

  RechargeHistoryCallback(RechargeHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    this.activity.balanceView.setText(String.valueOf(response.optLong("total")));
    JSONArray list = response.optJSONArray("list");
    // When list is absent, records keeps its earlier value and the adapter is left as it was, so
    // the finishLoad test below uses that earlier list.
    if (list != null)
    {
      this.activity.records = DiamondRecord.parseList(list);
      ((RechargeHistoryAdapter)this.activity.adapter).setItems(this.activity.records);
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
