/*
 * Row container that slides a content view left to reveal a menu view parked past its right edge,
 * tracking the slide in offsetX. A list drives it with scrollBy during a drag, then settle or
 * closeMenu animate offsetX to an end value, and the shared animator's update listener writes each
 * frame back into offsetX and both translations. onLayout must run before any of these, since it
 * finds the two children and builds the animator.
 */
package com.zenratro.fblive.ui.widget.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zenratro.fblive.R;

public class SwipeMenuLayout extends FrameLayout {

    View contentView;//侧滑的内容View
    View menuView;//侧滑的菜单View
    private boolean menuOpen;//菜单是否已经打开的标志
    private ValueAnimator animator;//属性动画

    /**
     * 0 means closed and minus the menu width means fully open; scrollBy and settle keep it in
     * that range.
     */
    float offsetX = 0;//x偏移量
    //构造方法
    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    //默认菜单关闭
    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // menuView doubles as an init-once flag, so later layout passes neither re-find the
        // children nor rebuild the animator.
        if (menuView == null) {
            //初始化内容View和菜单View
            contentView =  findViewById(R.id.swipe_content);
            menuView =  findViewById(R.id.swipe_menu);
            //隐藏菜单 , 向右移动,直到界面不可见
            menuView.setTranslationX(getWidth());
            animator = new ValueAnimator();
            animator.setDuration(220);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new SwipeMenuLayoutAnimatorListener(this));
        }
    }
    //关闭菜单
    public void closeMenu() {
        menuOpen = false;
        // Cancelling first lets the close start from wherever a running animation left offsetX.
        animator.cancel();
        animator.setFloatValues(offsetX, 0);
        animator.start();
    }
    //什么都不做
    public void onSwipeEnd() {
    }
    //横向移动
    public void scrollBy(float dx) {
        offsetX += dx;
        // With a 200 px menu, offsetX -180 plus dx -50 gives -230, clamped to -200; any positive
        // total is clamped to 0.
        if (offsetX > 0) {
            offsetX = 0;
        } else if (offsetX < -menuView.getWidth()) {
            offsetX = -menuView.getWidth();
        }
        contentView.setTranslationX(offsetX);
        // The menu stays attached to the content's right edge: at offsetX -200 in a 400 px row it
        // sits at x 200.
        menuView.setTranslationX(getWidth() + offsetX);
    }
    //抬起手指状态决定滑动效果，打开还是关闭
    public boolean settle() {
        // Opens when dragged past half the menu width: with a 200 px menu, -120 opens and -80
        // closes.
        if (offsetX < -menuView.getWidth() / 2) {
            //打开菜单
            menuOpen = true;
            animator.cancel();
            animator.setFloatValues(offsetX, -menuView.getWidth());
            animator.start();
        } else {
            //关闭菜单
            menuOpen = false;
            animator.cancel();
            animator.setFloatValues(offsetX, 0);
            animator.start();
        }
        // Returns the target state, not the current position, since the animation is still
        // running.
        return menuOpen;
    }
    //判断菜单是否打开
    public boolean isMenuOpen() {
        return menuOpen;
    }
}
