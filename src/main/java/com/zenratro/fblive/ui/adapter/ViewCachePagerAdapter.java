/*
 * Supplies ViewPager pages from a list. Each page's view is created once through createView and
 * kept in viewCache by position for the life of the adapter. instantiateItem adds the cached or
 * new view to the container, and destroyItem only removes it again, so a page shown again later
 * reuses the same view without rebuilding it.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewCachePagerAdapter<T> extends PagerAdapter {

    protected LayoutInflater inflater;
    public Context context;

    protected List<T> items;
    /**
     * Entries are added and never removed, and setItems leaves them in place, so a position keeps
     * the view that was built for it the first time.
     */
    private Map<Integer, View> viewCache;

    public ViewCachePagerAdapter(List<T> items, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewCache = new HashMap<>();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract View createView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.viewCache.get(position);
        if (view == null) {
            view = createView(container, position);
            this.viewCache.put(position, view);
        }
        // No bind step runs here, so the view keeps the content createView gave it.
        container.addView(view);
        return view;
    }

    // Detaches the cached view of the page from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = this.viewCache.get(position);
        // The cache entry is kept, so the next instantiateItem for this position adds the same
        // view back.
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
