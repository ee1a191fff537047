/*
 * Closes the error dialog and then finishes BindPhoneActivity, so the user leaves the
 * phone-binding screen.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class CloseClickListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    CloseClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(activity.errorDialog);
        activity.finish();
    }
}
