/*
 * Starts a payment for the tapped recharge item. It shows the shared loading dialog and looks up
 * the item in records by the clicked position. The item's id goes to the WeChat flow when payType
 * is 1, or to the Alipay flow when it is 2.
 */
package com.zenratro.fblive.ui.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.data.PayManager;
import com.zenratro.fblive.common.data.WeChatPay;
import com.zenratro.fblive.model.account.RechargeItem;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class MyDiamondItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyDiamondActivity activity;

  MyDiamondItemClickListener(MyDiamondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.loadingDialog.setMessage(R.string.loading);
    DialogUtils.showDialog(this.activity.loadingDialog, this.activity);
    RechargeItem item = (RechargeItem)this.activity.records.get(position);
    switch (this.activity.payType)
    {
    case 1:
      WeChatPay.getInstance(this.activity).startWeChatPay(item.getId(), this.activity.loadingDialog);
      break;
    case 2:
      PayManager.startAlipayPay(item.getId(), this.activity, this.activity.loadingDialog, this.activity.dataListener);
      break;
    // Any other payType starts no payment, and the loading dialog shown above stays open.
    default:
      break;
    }
  }
}
