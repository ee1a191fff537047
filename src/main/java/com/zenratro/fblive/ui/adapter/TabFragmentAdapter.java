/*
 * Feeds a fixed list of fragments to a ViewPager and returns the fragment at each tab index; the
 * list is held by reference and read directly, so it must not be null.
 */
package com.zenratro.fblive.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
