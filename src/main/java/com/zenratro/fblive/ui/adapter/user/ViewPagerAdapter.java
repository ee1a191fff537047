/*
 * Pages a fixed list of ready-made views: each page's key object is the view itself, added to the
 * container when the page is created and removed when it is destroyed.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;//页卡视图

    public ViewPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    /**
     * 获取当前item 的数目
     */
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it added.
        return view == object;
    }

    /**
     * 核心方法 销毁页卡
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * 产生页卡 第几个页卡 ，也就是返回什么画面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
