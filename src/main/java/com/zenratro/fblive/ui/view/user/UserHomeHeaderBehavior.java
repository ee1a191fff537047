/*
 * Fades the user-home title bar in step with how far the AppBarLayout sibling has scrolled off the
 * top, so alpha rises as the app bar collapses.
 */
package com.zenratro.fblive.ui.view.user;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ScreenMetrics;

public class UserHomeHeaderBehavior extends CoordinatorLayout.Behavior<TitleBarView> {
    /**
     * Scroll distance that maps to full opacity; it is computed once on the first change and then
     * kept.
     */
    private Integer offsetRange;

    public UserHomeHeaderBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    // Title bar alpha follows how far the app bar has scrolled
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TitleBarView child, View dependent) {
        if(offsetRange == null) {
            // App bar height minus 106 dp. For example, a 400 px bar with 106 dp equal to 212 px
            // gives 188 px.
            offsetRange = dependent.getHeight() - new ScreenMetrics(parent.getContext()).dpToPx(106.0F);
        }
        // The app bar's Y goes negative as it scrolls up. With a range of 188, a Y of -94 gives
        // alpha 0.5 and a Y of -188 gives alpha 1.
        child.setAlpha(Math.abs(dependent.getY() / offsetRange));
        return super.onDependentViewChanged(parent, child, dependent);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TitleBarView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }
}
