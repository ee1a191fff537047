/*
 * Keeps HallFragment's tab bar in step with its ViewPager. The underline follows the swipe
 * continuously. Each settled page gets its tab selected and enlarged while the other two tabs are
 * reset, and then that page is refreshed.
 */
package com.zenratro.fblive.ui.hall;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class HallPageListener implements OnPageChangeListener
{
    final HallFragment hallFragment;
    
    HallPageListener( HallFragment fragment )
    {
        hallFragment = fragment;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The underline sits one lineWidth per page from the rank tab's x. With lineWidth at 180
        // px, a swipe halfway from page 1 to page 2 (position 1, offset 0.5) places it at tabRank
        // x + 270.
        hallFragment.lineView.setX(hallFragment.tabRank.getX() + hallFragment.lineWidth * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int id) {
        // Pages 0, 1 and 2 are rank, hot and newest, matching the order the fragments were added
        // to the adapter; any other index changes nothing.
        if ( id == 0 )
        {
            hallFragment.tabRank.setSelected(true);
            hallFragment.tabRank.setTextSize(hallFragment.selectedTextSize);
            hallFragment.tabHot.setSelected(false);
            hallFragment.tabHot.setTextSize(hallFragment.normalTextSize);
            hallFragment.tabNewest.setSelected(false);
            hallFragment.tabNewest.setTextSize(hallFragment.normalTextSize);
            hallFragment.rankFragment.refresh();
        }
        else if ( id == 1 )
        {
            hallFragment.tabRank.setSelected(false);
            hallFragment.tabRank.setTextSize(hallFragment.normalTextSize);
            hallFragment.tabHot.setSelected(true);
            hallFragment.tabHot.setTextSize(hallFragment.selectedTextSize);
            hallFragment.tabNewest.setSelected(false);
            hallFragment.tabNewest.setTextSize(hallFragment.normalTextSize);
            hallFragment.hotFragment.refresh();
        }
        else if ( id == 2 )
        {
            hallFragment.tabRank.setSelected(false);
            hallFragment.tabRank.setTextSize(hallFragment.normalTextSize);
            hallFragment.tabHot.setSelected(false);
            hallFragment.tabHot.setTextSize(hallFragment.normalTextSize);
            hallFragment.tabNewest.setSelected(true);
            hallFragment.tabNewest.setTextSize(hallFragment.selectedTextSize);
            hallFragment.newestFragment.refresh();
        }
    }
}
