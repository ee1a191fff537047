/*
 * Moves the contact tab underline with the pager scroll and restyles the two tab titles when a
 * page is selected, asking the friend page to reload if its data is stale.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.support.v4.view.ViewPager;

class ContactPageChangeListener implements ViewPager.OnPageChangeListener {

    final ContactFragment fragment;

    ContactPageChangeListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The underline's x is the tab bar's x plus one indicator width per page, so halfway from
        // page 0 to page 1 with a 240 px width puts it 120 px right of the bar.
        fragment.indicatorLine.setX(fragment.tabBar.getX() + fragment.indicatorWidth * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            fragment. friendTab.setSelected(false);
            fragment.friendTab.setTextSize(fragment.unselectedTextSize);
            fragment.messageTab.setSelected(true);
            fragment.messageTab.setTextSize(fragment.selectedTextSize);
        } else if(position == 1) {
            fragment.friendTab.setSelected(true);
            fragment.friendTab.setTextSize(fragment.selectedTextSize);
            fragment.messageTab.setSelected(false);
            fragment.messageTab.setTextSize(fragment.unselectedTextSize);
            fragment.friendFragment.refreshIfStale();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
