/*
 * On a successful withdrawal request, it opens WithdrawSuccessActivity with the activity's current
 * amount under the key amount. It then finishes WithdrawActivity so the form leaves the back
 * stack. onResult only shows a toast for code 200.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.ActivityLauncher;

import org.json.JSONObject;

class WithdrawCallback extends JsonResponseHandler
{
  final WithdrawActivity activity;

  WithdrawCallback(WithdrawActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    Bundle bundle = new Bundle();
    bundle.putDouble("amount", this.activity.amount);
    ActivityLauncher.startActivityWithBundle(this.activity, WithdrawSuccessActivity.class, bundle);
    this.activity.finish();
  }

  @Override
  public void onResult(int code, Integer subCode, String message)
  {
    if (code == 200)
      this.activity.showToast(message);
  }
}
