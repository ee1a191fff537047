/*
 * Reacts to a changed diamond count after a recharge. It closes the loading dialog, shows the
 * success toast, and puts the new count in the balance text and the user session. It then calls
 * loadDiamond to fetch the screen data again.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.data.DiamondCallback;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class RechargeSuccessListener
  implements DiamondCallback
{
  final MyDiamondActivity activity;

  RechargeSuccessListener(MyDiamondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDiamondChanged(long diamond)
  {
    DialogUtils.dismissDialog(this.activity.loadingDialog);
    this.activity.showToast(R.string.recharge_success);
    this.activity.balanceText.setText(String.valueOf(diamond));
    UserSession.updateProfileLong(ProfileField.DIAMOND, diamond);
    this.activity.loadDiamond();
  }
}
