/*
 * Keeps PreviewPictureActivity's currentPosition in step with the pager: the 0-based page becomes
 * the 1-based position used by the grid and the selection list, then the title, count and check
 * mark are refreshed.
 */
package com.zenratro.fblive.ui.activity.album;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final PreviewPictureActivity activity;
    PreviewPageChangeListener(PreviewPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position + 1;
        activity.updatePageState(activity.currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
