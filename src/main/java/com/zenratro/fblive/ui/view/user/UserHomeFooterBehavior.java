/*
 * Switches the user-home footer between its button bar and its latest-visitor row by watching two
 * signals from the CoordinatorLayout. One signal is the vertical movement of a ViewPager sibling,
 * and the other is nested vertical scrolling. Each signal keeps its own running distance and calls
 * the footer's setVisibleVisitor once that distance passes roughly 30 dp in either direction, then
 * starts counting again. A touch-down resets the ViewPager baseline, so each gesture is measured
 * from where the pager sits when it first moves.
 */
package com.zenratro.fblive.ui.view.user;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.util.ScreenMetrics;

public class UserHomeFooterBehavior extends CoordinatorLayout.Behavior<UserHomeFooterView> {
    /**
     * Running sum of nested-scroll dy since the last toggle or since the nested scroll started; it
     * is reset to 0 in both cases.
     */
    private int scrollDelta;
    /**
     * Toggle distance in pixels, converted from 30 dp once at construction and shared by both the
     * pager and the scroll paths.
     */
    private int threshold;
    /**
     * Pager Y at the last toggle; null means no baseline yet, and the next onDependentViewChanged
     * takes the current Y as the baseline.
     */
    private Float lastY;

    public UserHomeFooterBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        threshold = new ScreenMetrics(context).dpToPx(30.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, UserHomeFooterView child,
                                         MotionEvent event){
        // Clearing the baseline on every new touch stops movement from an earlier gesture from
        // adding to this one.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            lastY = null;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    // Toggles the footer once the dependent view has moved more than the threshold
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, UserHomeFooterView child,
                                          View dependent) {
        // The first change after a reset only records the position, so the difference is 0 and
        // nothing toggles.
        if(lastY == null){
            lastY = dependent.getY();
        }
        // Pager moved down by more than the threshold: setVisibleVisitor(true) brings back the
        // button bar. For example, with a 60 px threshold, a move from Y 100 to 170 toggles and
        // makes 170 the new baseline.
        if(dependent.getY() - lastY > threshold){
            child.setVisibleVisitor(true);
            lastY = dependent.getY();
        } else if(dependent.getY() - lastY < -threshold){
            child.setVisibleVisitor(false);
            lastY = dependent.getY();
        }

        return super.onDependentViewChanged(parent, child, dependent);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, UserHomeFooterView child,
                                   View dependency) {
        // Only a ViewPager sibling counts as a dependency, so onDependentViewChanged fires only
        // for pager moves.
        return dependency instanceof ViewPager;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, UserHomeFooterView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Each nested scroll starts counting from zero, so leftover distance from an earlier fling
        // never carries over.
        scrollDelta = 0;
        // Only vertical nested scrolls are accepted; a horizontal-only scroll never reaches
        // onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    // Accumulates vertical scroll and toggles the footer once it passes the threshold
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, UserHomeFooterView child,
                                  View target, int dx, int dy, int[] consumed) {
        // consumed is left untouched, so the scrolling view still receives the whole dy. With a 60
        // px threshold, dy values of 25, 25 and 15 add up to 65, which hides the bar and resets
        // the sum.
        scrollDelta += dy;
        if(scrollDelta > threshold){
            child.setVisibleVisitor(false);
            scrollDelta = 0;
        } else if(scrollDelta < -threshold){
            child.setVisibleVisitor(true);
            scrollDelta = 0;
        }
    }
}
