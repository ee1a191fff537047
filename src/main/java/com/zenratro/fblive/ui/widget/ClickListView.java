/*
 * Lets a listener see and optionally consume the touch-down of every gesture on the list before
 * the ListView handles it.
 */
package com.zenratro.fblive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ClickListView extends ListView {
    private OnListViewClickListener listener;

    public ClickListView(Context context) {
        super(context);
    }

    public ClickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null && ev.getAction() == MotionEvent.ACTION_DOWN){
            // If the listener returns true, the short-circuit skips super, so the list never
            // receives this down event; if it returns false, the list handles the event as usual.
            return listener.onListViewClick(this) || super.dispatchTouchEvent(ev);
        }
        // Every other event, and any event when no listener is set, goes straight to ListView.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnListViewClickListener(OnListViewClickListener onListViewClickListener){
        this.listener = onListViewClickListener;
    }

    public interface OnListViewClickListener{
        boolean onListViewClick(ClickListView listView);
    }
}
