/*
 * Gender popup choice that closes the popup, stores 0, which UserDataRefreshCallback shows as
 * female, and sends that value under GENDER_KEY.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class UserDataFemaleClickListener implements View.OnClickListener {

    final UserDataActivity activity;

    UserDataFemaleClickListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.genderPopup.dismiss();
        activity.selectedGender = 0;
        UserDataActivity.requestInfoUpdate(activity, UserDataActivity.GENDER_KEY, String.valueOf(activity.selectedGender));
    }
}
