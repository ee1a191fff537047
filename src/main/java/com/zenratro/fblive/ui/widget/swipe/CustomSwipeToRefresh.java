/*
 * Swipe-to-refresh layout that stops intercepting a gesture once the finger has moved sideways
 * more than the system touch slop, leaving horizontal drags to its children.
 */
package com.zenratro.fblive.ui.widget.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int touchSlop;
    private float downX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                // With a slop of 16 px, a move 20 px from downX returns false so the child keeps
                // the gesture, while vertical movement falls through to the parent's pull logic.
                if (Math.abs(curX - downX) > touchSlop) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Start point that later MOVE events in the same gesture are measured against.
                downX = ev.getX();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
