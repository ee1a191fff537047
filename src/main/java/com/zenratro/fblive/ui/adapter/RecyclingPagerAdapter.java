/*
 * Supplies ViewPager pages from a list and reuses page views. The view for each shown position is
 * kept in viewCache. When a page is destroyed, its view moves to recycledViews so the next new
 * page can take it instead of creating one. instantiateItem tries the cache, then the pool, then
 * createView, and calls bindView before adding the view; destroyItem calls unbindView before
 * removing it. A page is identified by its view, compared by reference.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class RecyclingPagerAdapter<T> extends PagerAdapter {

    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Works first in, first out: destroyItem appends to the end and obtainView takes from the
     * front.
     */
    private LinkedList<View> recycledViews;
    /**
     * Holds the views currently instantiated, keyed by page position; an entry lasts from
     * instantiateItem until destroyItem for that position.
     */
    private Map<Integer, View> viewCache;

    protected List<T> items;

    public RecyclingPagerAdapter(List<T> items, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.recycledViews = new LinkedList<>();
        this.viewCache = new HashMap<>();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public T getItem(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.viewCache.get(position);
        if (view == null) {
            view = obtainView(container, position);
            this.viewCache.put(position, view);
        }
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first; this covers a view instantiated again without a destroy in between.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bindView(view, position);
        container.addView(view);
        return view;
    }

    private View obtainView(ViewGroup container, int position) {
        // A pooled view may have been built for another position, so createView must produce views
        // that bindView can fill for any position.
        View view = this.recycledViews.pollFirst();
        if (view == null) {
            view = createView(container, position);
        }
        return view;
    }

    // Moves the page's view into the recycle pool and detaches it from the container.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only a view instantiated for this position is recycled; a call for an unknown position
        // does nothing.
        View view = this.viewCache.get(position);
        if (view != null) {
            this.viewCache.remove(position);
            recycledViews.add(view);
            unbindView(view, position);
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View createView(ViewGroup parent, int position);

    public abstract void bindView(View view, int position);

    public abstract void unbindView(View view, int position);

}
