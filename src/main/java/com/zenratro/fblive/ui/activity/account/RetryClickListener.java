/*
 * Empty view tap handler for the history screens: each click calls the activity's refresh, which
 * each subclass implements.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final BaseHistoryActivity historyActivity;

  RetryClickListener(BaseHistoryActivity historyActivity)
  {
    this.historyActivity = historyActivity;
  }

  @Override
  public void onClick(View view)
  {
    this.historyActivity.refresh();
  }
}
