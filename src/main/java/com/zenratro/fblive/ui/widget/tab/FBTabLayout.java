/*
 * Frame layout that counts as a tab solely through the TabItem marker, so a tab can hold several
 * child views; it adds only the standard constructors.
 */
package com.zenratro.fblive.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FBTabLayout extends FrameLayout implements TabItem{
    public FBTabLayout(Context context) {
        super(context);
    }

    public FBTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
