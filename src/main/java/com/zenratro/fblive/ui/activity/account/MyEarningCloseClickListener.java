/*
 * Closes the concern dialog of MyEarningActivity and clears the field, so a later check of
 * concernDialog sees null rather than the dismissed dialog.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class MyEarningCloseClickListener
  implements View.OnClickListener
{
  final MyEarningActivity activity;

  MyEarningCloseClickListener(MyEarningActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogUtils.dismissDialog(this.activity.concernDialog);
    this.activity.concernDialog = null;
  }
}
