/*
 * Keeps the user home tabs in step with the pager. The indicator line follows the scroll, and
 * selecting a page marks one of three tab views and sets the title. For the fans and concern pages
 * it also asks their fragments to load if needed.
 */
package com.zenratro.fblive.ui.activity.user;

import android.support.v4.view.ViewPager;

import com.zenratro.fblive.R;

class UserHomePageChangeListener implements ViewPager.OnPageChangeListener {

    final UserHomeActivity activity;

    UserHomePageChangeListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: with tabWidth 120 and position 1 scrolled halfway, the line sits 180px right of
        // the navigation bar's x.
        activity.indicatorLine.setX(activity.findViewById(R.id.rl_navigation).getX() +
                activity.tabWidth * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 has no fragment load call here.
        if (position == 0) {
            activity.findViewById(R.id.ll_works).setSelected(true);
            activity.findViewById(R.id.ll_fans).setSelected(false);
            activity.findViewById(R.id.ll_concern).setSelected(false);
            activity.titleText.setText(R.string.works);
        } else if (position == 1) {
            activity.findViewById(R.id.ll_works).setSelected(false);
            activity.findViewById(R.id.ll_fans).setSelected(true);
            activity.findViewById(R.id.ll_concern).setSelected(false);
            activity.titleText.setText(R.string.fans);
            activity.fansFragment.loadIfNeeded();
        } else if (position == 2) {
            activity.findViewById(R.id.ll_works).setSelected(false);
            activity.findViewById(R.id.ll_fans).setSelected(false);
            activity.findViewById(R.id.ll_concern).setSelected(true);
            activity.titleText.setText(R.string.concern);
            activity.concernFragment.loadIfNeeded();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
