/*
 * Text view that the tab host treats as a tab only because it implements the TabItem marker; it
 * adds nothing beyond the standard TextView constructors.
 */
package com.zenratro.fblive.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FBTabButton extends TextView implements TabItem {
    public FBTabButton(Context context) {
        super(context);
    }

    public FBTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
