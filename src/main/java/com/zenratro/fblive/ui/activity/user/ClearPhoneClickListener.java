/*
 * Dismisses the skip dialog, clears the activity's reference to it, and calls externalLogin only
 * when loginBuilder exists. Without a loginBuilder the tap only closes the dialog.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class ClearPhoneClickListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    ClearPhoneClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(activity.skipDialog);
        activity.skipDialog = null;

        if (activity.loginBuilder != null) {
            activity.externalLogin();
        }
    }
}
