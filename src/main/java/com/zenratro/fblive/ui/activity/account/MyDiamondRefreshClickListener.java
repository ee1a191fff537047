/*
 * Retries the diamond load from the empty view: it switches the empty view to its loading state,
 * then calls loadDiamond.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;

class MyDiamondRefreshClickListener
  implements View.OnClickListener
{
  final MyDiamondActivity activity;

  MyDiamondRefreshClickListener(MyDiamondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.emptyView.showLoading();
    this.activity.loadDiamond();
  }
}
