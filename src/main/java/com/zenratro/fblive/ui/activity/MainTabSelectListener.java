package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.fragment.main.ContactFragment;
import com.zenratro.fblive.ui.hall.HallFragment;
import com.zenratro.fblive.ui.fragment.hall.MessageFragment;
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
        activity.currentTab = position;
        activity.playTabAnimation(position);

        if (reChecked)
            return;

        switch (position)
        {
            case 0:
                if (null == activity.roomFragment)
                {
                    // cannot find room fragment by tag, try find it and create it
                    activity.roomFragment = (HallFragment) activity.i().a("MainActivity_0");
                    if (null == activity.roomFragment)
                    {
                        activity.roomFragment = new HallFragment();
                        activity.i().a().a(R.id.fragment_container, activity.roomFragment, "MainActivity_0").h();
                    }
                }

                activity.switchFragment(activity.roomFragment);
                break;

            case 1:
                if (null == activity.userFragment)
                {
                    // cannot find user fragment by this tag, try to find
                    activity.userFragment = (UserFragment) activity.i().a("MainActivity_1");
                    if (null == activity.userFragment)
                    {
                        activity.userFragment = new UserFragment();
                        activity.i().a().a(R.id.fragment_container, activity.userFragment, "MainActivity_1").h();
                    }
                }

                activity.switchFragment(activity.userFragment);
                break;

            case 2:
                if (null == activity.dynamicFragment)
                {
                    // cannot find dynamic fragment by this tag, try to find
                    activity.dynamicFragment = (ContactFragment) activity.i().a("MainActivity_2");
                    if (null == activity.dynamicFragment)
                    {
                        activity.dynamicFragment = new ContactFragment();
                        activity.i().a().a(R.id.fragment_container, activity.dynamicFragment, "MainActivity_2").h();
                    }
                }

                activity.switchFragment(activity.dynamicFragment);
                break;

            case 3:
                if (null == activity.messageFragment)
                {
                    // cannot find message fragment by this tag, try to find
                    activity.messageFragment = (MessageFragment) activity.i().a("MainActivity_3");
                    if (null == activity.messageFragment)
                    {
                        activity.messageFragment = new MessageFragment();
                        activity.i().a().a(R.id.fragment_container, activity.messageFragment, "MainActivity_3").h();
                    }
                }

                activity.switchFragment(activity.messageFragment);
                break;
        }
    }
}
