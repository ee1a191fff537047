/*
 * Switches MainActivity's content when a bottom tab changes. Each of the four positions owns one
 * fragment field. That field is filled lazily, first from the FragmentManager by tag and otherwise
 * by creating and adding a new fragment, and switchFragment then shows it. currentTab and the tab
 * animation are updated before any fragment work.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.fragment.main.ContactFragment;
import com.zenratro.fblive.ui.hall.HallFragment;
import com.zenratro.fblive.ui.fragment.main.MessageFragment;
import com.zenratro.fblive.ui.fragment.hall.UserFragment;
import com.zenratro.fblive.ui.widget.tab.FBTabHost;

/**
 * 主界面tab切换事件处理
 */
class MainTabSelectListener implements FBTabHost.OnTabChangeListener
{
    private final MainActivity activity;

    MainTabSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabChange(int position, boolean reChecked)
    {
        // Recorded and animated even when the same tab is chosen again, so both stay in step with
        // the tab bar.
        activity.currentTab = position;
        activity.playTabAnimation(position);

        // Reselecting the current tab keeps the fragment already shown; no lookup or switch
        // happens.
        if (reChecked)
            return;

        // Positions outside 0 to 3 match no case, so only currentTab and the animation change.
        switch (position)
        {
            case 0:
                // The tag lookup reuses a fragment the FragmentManager still holds, such as one
                // restored after the activity was recreated, so a duplicate is not added to
                // fragment_container.
                if (null == activity.roomFragment)
                {
                    // cannot find room fragment by tag, try find it and create it
                    activity.roomFragment = (HallFragment) activity.getSupportFragmentManager().findFragmentByTag("MainActivity_0");
                    // Tags MainActivity_0 to MainActivity_3 follow the tab position and must match
                    // between the lookup and the add, or later lookups miss and add another copy.
                    if (null == activity.roomFragment)
                    {
                        activity.roomFragment = new HallFragment();
                        // commit() schedules the add rather than running it at once; the field is
                        // already set, so switchFragment can be called right after.
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, activity.roomFragment, "MainActivity_0").commit();
                    }
                }

                activity.switchFragment(activity.roomFragment);
                break;

            case 1:
                if (null == activity.userFragment)
                {
                    // cannot find user fragment by this tag, try to find
                    activity.userFragment = (UserFragment) activity.getSupportFragmentManager().findFragmentByTag("MainActivity_1");
                    if (null == activity.userFragment)
                    {
                        activity.userFragment = new UserFragment();
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, activity.userFragment, "MainActivity_1").commit();
                    }
                }

                activity.switchFragment(activity.userFragment);
                break;

            case 2:
                // Position 2 is backed by ContactFragment, which is stored in the dynamicFragment
                // field.
                if (null == activity.dynamicFragment)
                {
                    // cannot find dynamic fragment by this tag, try to find
                    activity.dynamicFragment = (ContactFragment) activity.getSupportFragmentManager().findFragmentByTag("MainActivity_2");
                    if (null == activity.dynamicFragment)
                    {
                        activity.dynamicFragment = new ContactFragment();
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, activity.dynamicFragment, "MainActivity_2").commit();
                    }
                }

                activity.switchFragment(activity.dynamicFragment);
                break;

            case 3:
                if (null == activity.messageFragment)
                {
                    // cannot find message fragment by this tag, try to find
                    activity.messageFragment = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("MainActivity_3");
                    if (null == activity.messageFragment)
                    {
                        activity.messageFragment = new MessageFragment();
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, activity.messageFragment, "MainActivity_3").commit();
                    }
                }

                activity.switchFragment(activity.messageFragment);
                break;
        }
    }
}
