/*
 * Refreshes a main tab's page when that tab is double-clicked: tab 0 refreshes the hall's hot page
 * and tab 1 refreshes the user fragment.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.ui.widget.tab.FBTabHost;

/**
 * 主页Tab双击重选刷新页面
 */
class MainTabReselectListener implements FBTabHost.OnTabDoubleClickListener
{
    private final MainActivity activity;

    MainTabReselectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabDoubleClick(int position, boolean checked)
    {
        // Acts only when the tab is checked; other positions, and fragments never created (still
        // null), are skipped.
        if (!checked)
            return;

        switch (position)
        {
            case 0:
                if (null != activity.roomFragment)
                {
                    activity.roomFragment.refreshHotPage();
                }
                break;
            case 1:
                if (null != activity.userFragment)
                {
                    activity.userFragment.refresh();
                }
                break;
        }
    }
}
