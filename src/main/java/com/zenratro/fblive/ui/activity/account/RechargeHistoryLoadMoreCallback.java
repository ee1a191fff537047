/*
 * Handles a later page of the recharge history: the parsed records are appended to the adapter
 * rather than replacing it, and finishLoad is told whether a full page arrived.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter2.RechargeHistoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class RechargeHistoryLoadMoreCallback extends JsonResponseHandler
{
  final RechargeHistoryActivity activity;

  RechargeHistoryLoadMoreCallback(RechargeHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    JSONArray list = response.optJSONArray("list");
    // A missing list makes the finishLoad argument false even if records still holds a full
    // earlier page.
    if (list != null)
    {
      this.activity.records = DiamondRecord.parseList(list);
      ((RechargeHistoryAdapter)this.activity.adapter).addItems(this.activity.records);
    }
    // true only when the page size equals RequestCodes.PAGE_SIZE.
    this.activity.listView.finishLoad(list != null && this.activity.records != null
        && this.activity.records.size() == RequestCodes.PAGE_SIZE);
  }

  @Override
  public void onResult(int code, Integer subCode, String message)
  {
    if (code == 200)
      this.activity.showToast(message);
    // On this path page is stepped back by one and finishLoad gets true, as after a full page,
    // which leaves load-more in place.
    this.activity.page--;
    this.activity.listView.finishLoad(true);
  }
}
