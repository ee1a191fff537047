/*
 * Keeps the two radio indicators in step with the header pager. Page 0 checks the first button and
 * any other position checks the second one.
 */
package com.zenratro.fblive.ui.user.home;

import android.support.v4.view.ViewPager;

/**
 * 切换个人信息页的监听
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(UserHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 根据当前页选中对应的指示按钮
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            fragment.radioFirst.setChecked(true);
        } else {
            fragment.radioSecond.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    final UserHeaderFragment fragment;
}
