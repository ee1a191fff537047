/*
 * Handles the diamond balance response for MyDiamondActivity. It shows the balance, fills or
 * creates the recharge item adapter from the list, updates the empty view, sizes the list and
 * scrolls the page back to the top. The new balance is also written to the user session profile.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.RechargeItem;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter2.DiamondAdapter;
import com.zenratro.fblive.util.ListViewHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class MyDiamondCallback extends JsonResponseHandler
{
  final MyDiamondActivity activity;

  MyDiamondCallback(MyDiamondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response, String message, Object extra)
  {
    long diamond = response.optLong("diamond");
    this.activity.balanceText.setText(String.valueOf(diamond));
    JSONArray list = response.optJSONArray("list");
    if (list != null)
    {
      this.activity.records = RechargeItem.parseList(list);
      // The adapter is built on the first response and attached to rechargeList; later responses
      // only replace its items.
      if (this.activity.adapter == null)
      {
        this.activity.adapter = new DiamondAdapter(this.activity.records, this.activity);
        this.activity.rechargeList.setAdapter(this.activity.adapter);
      }
      else
      {
        this.activity.adapter.setItems(this.activity.records);
      }
    }
    this.activity.emptyView.updateEmptyState(true, this.activity.hasAdapterData());
    // The list height is set through ListViewHelper, and 50 ms later ScrollToTopRunnable moves
    // scrollView back to 0, 0.
    ListViewHelper.setListViewHeight(this.activity.rechargeList, 0);
    this.activity.scrollView.postDelayed(new ScrollToTopRunnable(this), 50L);
    this.activity.findViewById(R.id.tv_feedback).setVisibility(View.VISIBLE);
    UserSession.updateProfileLong(ProfileField.DIAMOND, diamond);
  }

  @Override
  public void onResult(int code, Integer subCode, String message)
  {
    if (code == 200)
      this.activity.showToast(message);
    // Passes false here where onSuccess passes true, while hasAdapterData still reports whether
    // earlier items remain.
    this.activity.emptyView.updateEmptyState(false, this.activity.hasAdapterData());
  }
}
