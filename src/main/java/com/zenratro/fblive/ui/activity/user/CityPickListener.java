/*
 * Copies the area picked in an AreaPopupWindow into selectText; nothing is sent or saved here.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.popup.AreaPopupWindow;

class CityPickListener implements AreaPopupWindow.AreaSelectListener {
    final AreaActivity activity;

    CityPickListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String area) {
        activity.selectText.setText(area);
    }
}
