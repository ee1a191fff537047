/*
 * From the withdrawal success screen, a click opens WithdrawHistoryActivity and finishes the
 * success screen, so it leaves the back stack.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

import com.zenratro.fblive.util.ActivityLauncher;

class WithdrawSuccessClickListener
  implements View.OnClickListener
{
  final WithdrawSuccessActivity activity;

  WithdrawSuccessClickListener(WithdrawSuccessActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    ActivityLauncher.startActivity(this.activity, WithdrawHistoryActivity.class);
    this.activity.finish();
  }
}
