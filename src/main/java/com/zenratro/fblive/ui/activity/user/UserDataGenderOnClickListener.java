/*
 * Gender popup choice that closes the popup, stores 1 and sends it under GENDER_KEY;
 * UserDataRefreshCallback shows any non-zero value as male.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class UserDataGenderOnClickListener implements View.OnClickListener {

    final UserDataActivity activity;

    UserDataGenderOnClickListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.genderPopup.dismiss();
        activity.selectedGender = 1;
        UserDataActivity.requestInfoUpdate(activity, UserDataActivity.GENDER_KEY, String.valueOf(activity.selectedGender));
    }
}
