/*
 * Linear layout of tabs whose TabItem children get this host as click listener after inflation. A
 * click or setCurrentTab walks the children counting only TabItem ones, so tab indexes skip other
 * views; it selects the match, deselects the rest and reports to the change listener. Clicks also
 * feed a two-click counter that reports a double click on the same view within one second.
 */
package com.zenratro.fblive.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FBTabHost  extends LinearLayout implements View.OnClickListener {

    private OnTabChangeListener tabChangeListener;
    private OnTabDoubleClickListener doubleClickListener;

    /**
     * Index among TabItem children only, not the raw child index.
     */
    private int currentTab;

    /**
     * Double-click state: the last clicked view, the time of the first click of a pair, and the
     * clicks counted so far (0 to 2).
     */
    private View selectedView;

    private long lastClickTime;
    private int clickCount;

    public FBTabHost(Context context) {
        super(context);
    }

    public FBTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View item;
            item = this.getChildAt(i);
            // Only TabItem children get this listener, so other children never reach onClick.
            if (item != null && item instanceof TabItem) {
                item.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int count = this.getChildCount();
        int last = currentTab;

        // Clicking a different view restarts the count, so both clicks of a pair must hit the same
        // view.
        if (selectedView != v) {
            clickCount = 0;
            lastClickTime = 0;
        }

        selectedView = v;

        int index = 0;
        View item;
        for (int i = 0; i < count; i++) {
            item = this.getChildAt(i);
            if (item instanceof TabItem) {
                if (v == item) {
                    currentTab = index;
                    if (tabChangeListener != null) {
                        // isSelected is read before setSelected(true), so the flag is true when
                        // the clicked tab was already selected.
                        tabChangeListener.onTabChange(index, v.isSelected());
                    }
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                index++;
            }
        }

        // Clicks at 0 ms and 700 ms on one tab fire onTabDoubleClick, at 0 and 1500 ms nothing
        // fires, and because the count resets after every second click, a third click starts a new
        // pair.
        clickCount++;
        if (clickCount == 1) {
            lastClickTime = System.currentTimeMillis();
        } else if (clickCount == 2) {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                if (v instanceof TabItem && doubleClickListener != null) {
                    doubleClickListener.onTabDoubleClick(currentTab, last == currentTab);
                }
            }

            lastClickTime = 0;
            clickCount = 0;
        }
    }

    /**
     * An index past the last tab, or negative, matches nothing: every tab is deselected and
     * currentTab keeps its value; double-click state is left untouched.
     */
    public final void setCurrentTab(int index) {
        int count = this.getChildCount();
        View item;
        int tabIndex = 0;
        for (int i = 0; i < count; i++) {
            item = this.getChildAt(i);
            if (item instanceof TabItem) {
                if (tabIndex == index) {
                    currentTab = index;
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChange(index, item.isSelected());
                    }
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                tabIndex++;
            }
        }
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /**
     * isReselected reports whether the tab was already selected before this change.
     */
    public interface OnTabChangeListener {
        void onTabChange(int index, boolean isReselected);
    }

    public interface OnTabDoubleClickListener {
        void onTabDoubleClick(int index, boolean isReselected);
    }
}
