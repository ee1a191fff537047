/*
 * Reopens activity.loadingDialog when a dialog it listens to is dismissed while
 * activity.authorizing is still true, so the loading state lasts until ThirdPartyAuthListener
 * clears that flag.
 */
package com.zenratro.fblive.ui.activity;

import android.content.DialogInterface;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class LoginDismissListener implements DialogInterface.OnDismissListener {

    final LoginActivity activity;

    LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.authorizing) {
            DialogUtils.showDialog(activity.loadingDialog, activity);
        }
    }

}
