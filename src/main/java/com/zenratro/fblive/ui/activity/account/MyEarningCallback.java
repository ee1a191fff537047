/*
 * Receives the earnings response for MyEarningActivity: onSuccess wraps the JSON in an
 * AccountBalance, stores it in income and calls showIncome; onResult shows the message as a toast
 * when code is 200.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.model.account.AccountBalance;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class MyEarningCallback extends JsonResponseHandler
{
  final MyEarningActivity activity;

  MyEarningCallback(MyEarningActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    this.activity.income = new AccountBalance(response);
    this.activity.showIncome();
  }

  @Override
  public void onResult(int code, Integer subCode, String message)
  {
    if (code == 200)
      this.activity.showToast(message);
  }
}
