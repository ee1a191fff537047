/*
 * Keeps the gift page indicator in step with the gift ViewPager: selecting a page checks the
 * matching radio button.
 */
package com.zenratro.fblive.ui.room.manage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final GiftPopup owner;

    GiftPageChangeListener(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getChildAt returns null for an index past the indicator's children, and instanceof then
        // fails, so a page with no indicator button is silently skipped. Checking a button inside
        // the RadioGroup unchecks the others.
        View page = owner.pageIndicator.getChildAt(position);
        if (page instanceof RadioButton) {
            RadioButton pageButton = (RadioButton) page;
            pageButton.setChecked(true);
        }
    }
}
