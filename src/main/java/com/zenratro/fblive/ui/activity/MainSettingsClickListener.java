/*
 * Click handler that only dismisses the login-success dialog held by MainActivity and changes no
 * other activity state.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class MainSettingsClickListener implements View.OnClickListener
{

    final MainActivity activity;

    MainSettingsClickListener(MainActivity activity)
    {

        this.activity = activity;

    }

    @Override
    public void onClick(View v)
    {

        DialogUtils.dismissDialog(activity.loginSuccessDialog);

    }
}
