/*
 * Hall screen with three swipeable pages, rank, hot and newest, under tab labels and a sliding
 * underline. onCreateView binds the tabs, reuses or creates the three page fragments, then fills
 * the ViewPager and opens the hot page. HallPageListener moves the underline and restyles the tabs
 * as pages change, reading this fragment's package-private fields. The public refresh and update
 * methods act on those page fragments, so they assume the view has been created.
 */
package com.zenratro.fblive.ui.hall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.search.SearchUserActivity;
import com.zenratro.fblive.ui.adapter.TabFragmentAdapter;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;

public class HallFragment extends BaseFragment implements OnClickListener {
    private ViewPager viewPager;

    TextView tabRank;
    TextView tabHot;
    TextView tabNewest;
    View lineView;

    /**
     * Underline width in pixels; HallPageListener also uses it as the distance the underline moves
     * per page.
     */
    int lineWidth;
    /**
     * Text sizes passed to TextView.setTextSize, which treats them as sp.
     */
    int selectedTextSize = 18;
    int normalTextSize = 16;

    RankFragment rankFragment;
    HotFragment hotFragment;
    NewestFragment newestFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("HallFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only on the first call. The order matters: the ViewPager needs the page
        // fragments, and the page listener reads the tab views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hall, container, false);
            initTabs();
            restoreFragments(savedInstanceState);
            initViewPager();
        }

        return rootView;
    }

    private void initTabs() {
        tabRank = (TextView) rootView.findViewById(R.id.tv_tab_rank);
        tabHot = (TextView) rootView.findViewById(R.id.tv_tab_hot);
        tabNewest = (TextView) rootView.findViewById(R.id.tv_tab_newest);
        lineView = rootView.findViewById(R.id.view_line);

        tabRank.setOnClickListener(this);
        tabHot.setOnClickListener(this);
        tabNewest.setOnClickListener(this);
        rootView.findViewById(R.id.iv_search_user).setOnClickListener(this);

        // Hot starts selected to match setCurrentItem(1) in initViewPager.
        tabHot.setSelected(true);

        // 60 dp converted to pixels for the current screen.
        lineWidth = new ScreenMetrics(getActivity()).dpToPx(60.0F);
        ViewGroup.LayoutParams lp = lineView.getLayoutParams();
        lp.width = lineWidth;
        lineView.setLayoutParams(lp);
    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_hall);

        //初始化fragment
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(rankFragment);
        fragments.add(hotFragment);
        fragments.add(newestFragment);

        //设置适配器，显示fragment
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments));
        // The hot tab gets the larger size here because the pager opens on page 1.
        tabHot.setTextSize(selectedTextSize);

        //设置滑动事件
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener is attached first, so this jump to the middle page can reach it just as a
        // swipe would.
        viewPager.setCurrentItem(1);
    }

    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            // After a restore, the pager's old pages may still be attached under tags of the form
            // android:switcher:<pager id>:<position>, the form the support FragmentPagerAdapter
            // uses. Reusing them keeps these fields pointing at the fragments actually shown. A
            // lookup that finds nothing leaves the field null.
            rankFragment = (RankFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager_hall + ":" + 0);
            hotFragment = (HotFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager_hall + ":" + 1);
            newestFragment = (NewestFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager_hall + ":" + 2);
        }

        // Any page not found, and every page on a fresh start, is created new.
        if (rankFragment == null) {
            rankFragment = new RankFragment();
        }
        if (hotFragment == null) {
            hotFragment = new HotFragment();
        }
        if (newestFragment == null) {
            newestFragment = new NewestFragment();
        }
    }

    private OnPageChangeListener pageChangeListener = new HallPageListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_tab_rank:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_tab_hot:
            viewPager.setCurrentItem(1);
            break;
        case R.id.tv_tab_newest:
            viewPager.setCurrentItem(2);
            break;
        case R.id.iv_search_user:
            ActivityLauncher.startActivity(getActivity(), SearchUserActivity.class);
            break;

        default:
            break;
        }
    }

    public void refreshCurrent() {
        // viewPager is null until onCreateView has run, so this does nothing before then.
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
            case 0:
                rankFragment.refresh();
                break;
            case 1:
                hotFragment.refresh();
                break;
            case 2:
                newestFragment.refresh();
                break;

            default:
                break;
            }
        }
    }

    public void refreshHotPage() {
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
            // Reloads only when the hot page is the one showing; other pages are left alone.
            case 1:
                hotFragment.reload();
                break;
            default:
                break;
            }
        }
    }

    public void updateFragments(long myUserId) {
        // The rank page is not updated. This uses the fields directly, so onCreateView must have
        // run first.
        hotFragment.update(myUserId);
        newestFragment.update(myUserId);
    }
}
