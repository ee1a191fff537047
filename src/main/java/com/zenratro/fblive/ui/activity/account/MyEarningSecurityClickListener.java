/*
 * Dismisses the bind dialog and opens AccountSecurityActivity for a result, so when that screen
 * returns, its result comes back to MyEarningActivity tagged with request code 102.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

import com.zenratro.fblive.ui.activity.user.AccountSecurityActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;

class MyEarningSecurityClickListener
  implements View.OnClickListener
{
  final MyEarningActivity activity;

  MyEarningSecurityClickListener(MyEarningActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogUtils.dismissDialog(this.activity.bindDialog);
    ActivityLauncher.startActivityForResult(this.activity, AccountSecurityActivity.class, 102);
  }
}
