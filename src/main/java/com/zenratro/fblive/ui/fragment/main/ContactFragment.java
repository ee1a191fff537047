/*
 * Hosts a two-page pager, with messages at page 0 and friends at page 1, plus tappable tab titles
 * and an underline that follows the scroll. createContentView binds the tabs, restores or creates
 * both child fragments, then builds the pager from them, so the fragments must exist before
 * initViewPager runs. It also registers with MessageManager as a count listener and unregisters in
 * onDestroy. ContactPageChangeListener handles page changes and reads the package-private tab
 * fields.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.CountListener;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.ui.adapter.TabFragmentAdapter;
import com.zenratro.fblive.ui.dialog.base.BaseDialogFragment;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息/联系人页面
 */
public class ContactFragment extends BaseDialogFragment implements View.OnClickListener, CountListener{

    TextView messageTab;
    TextView friendTab;
    private ImageView newMsgIcon;
    // 底部的横线
    View indicatorLine;
    View tabBar;
    /**
     * Underline width in pixels, converted from 80 dp, and also the distance the underline moves
     * per page.
     */
    int indicatorWidth;

    /**
     * Passed to setTextSize, so these are sp; the selected tab gets 18 and the other gets 16.
     */
    int selectedTextSize = 18;
    int unselectedTextSize = 16;

    private ViewPager viewPager;
    protected MessageFragment messageFragment;
    protected FriendFragment friendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ContactFragment");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.contact_main, container, false);
        initTabs();
        restoreFragments(savedInstanceState);
        initViewPager();
        MessageManager.getInstance().addCountListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().removeCountListener(this);
        super.onDestroy();
    }

    protected void initTabs() {
        messageTab = (TextView) rootView.findViewById(R.id.tv_message);
        friendTab = (TextView) rootView.findViewById(R.id.tv_friend);
        newMsgIcon = (ImageView) rootView.findViewById(R.id.img_new_msg);
        indicatorLine = rootView.findViewById(R.id.view_line);
        tabBar = rootView.findViewById(R.id.contact_tab);

        friendTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        // 80 dp becomes 80 × density pixels, for example 240 px on a 3.0 density screen, and is
        // written into the underline's layout params.
        indicatorWidth = new ScreenMetrics(getActivity()).dpToPx(80.0F);
        ViewGroup.LayoutParams layoutParams = indicatorLine.getLayoutParams();
        layoutParams.width = indicatorWidth;
        indicatorLine.setLayoutParams(layoutParams);
    }

    protected void initViewPager() {
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_contact);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(messageFragment);
        list.add(friendFragment);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Page 0 starts selected, so the message tab is enlarged here; after that,
        // ContactPageChangeListener switches the sizes.
        viewPager.setCurrentItem(0);
        messageTab.setTextSize(selectedTextSize);
        viewPager.addOnPageChangeListener(pageListener);
    }


    protected void restoreFragments(Bundle savedInstanceState) {
        // After a restore, the child FragmentManager already holds the old pages under tags built
        // from the pager id and position 0 or 1, so the list handed to the adapter holds those
        // restored instances rather than new ones.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            friendFragment = (FriendFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager_contact + ":1");
            messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager_contact + ":0");
        }
        // Fresh instances are made on first start or when a tag lookup finds nothing.
        if (friendFragment == null) {
            friendFragment = new FriendFragment();
        }
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the message tab also refreshes the new-message icon, and the page listener
            // updates the tab styling.
            case R.id.tv_message:
                viewPager.setCurrentItem(0);
                updateTabIndicator();
                break;
            case R.id.tv_friend:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The new-message icon is unselected while page 0 is current and selected on any other page;
     * nothing happens before the pager exists.
     */
    public void updateTabIndicator() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                newMsgIcon.setSelected(false);
            } else {
                newMsgIcon.setSelected(true);
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (count > 0) {
            updateTabIndicator();
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before initViewPager
     * attaches it.
     */
    private ViewPager.OnPageChangeListener pageListener = new ContactPageChangeListener(this);
}
