/*
 * RelativeLayout that passes every size change from onSizeChanged to one optional listener, with
 * both the new and the old width and height.
 */
package com.zenratro.fblive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports its size changes, such as those the soft keyboard causes under ADJUST_RESIZE.
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener resizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the layout's own handling; comparing h with oldh tells whether the view
        // shrank or grew, for example when the keyboard opens or closes.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
