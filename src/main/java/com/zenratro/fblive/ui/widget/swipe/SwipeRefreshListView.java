/*
 * List that lets a SwipeMenuLayout row be dragged sideways to show its menu while keeping normal
 * vertical scrolling. dispatchTouchEvent remembers the row under the finger on DOWN, then on MOVE
 * locks the gesture as horizontal or vertical once motion passes a slop. Horizontal moves go to
 * the row and are not passed to the list, and on UP the row settles open or closed. While a menu
 * is open, the next DOWN sets intercepted, and the menu is closed unless the tap lands on that
 * same row.
 */
package com.zenratro.fblive.ui.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

public class SwipeRefreshListView extends RefreshListView {
    private static final int STATE_NONE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;
    private static final int STATE_MENU_TAP = 3;

    /**
     * Used directly against event coordinates, so these are raw pixels.
     */
    private int touchSlopY = 10;
    private int touchSlopX = 6;
    private float downX;
    private float downY;
    /**
     * One of the STATE_ values, reset to STATE_NONE on every DOWN.
     */
    private int swipeState;
    /**
     * Row the current gesture acts on, or the row left open by the last gesture; null when
     * neither.
     */
    private SwipeMenuLayout swipeMenu;
    /**
     * Set on a DOWN while a menu is open, making onTouchEvent swallow that whole gesture so the
     * list neither scrolls nor clicks.
     */
    private boolean intercepted;

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercepted) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                swipeState = STATE_NONE;
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index, and a miss gives -1 minus that, for which
                // getChildAt returns null.
                View v = getChildAt(pointToPosition((int) event.getX(), (int) event.getY()) - getFirstVisiblePosition());

                if (swipeMenu != null && swipeMenu.isMenuOpen()) {
                    intercepted = true;
                    if (swipeMenu == v) {
                        // The event still reaches the row's children, so a menu button can take
                        // the tap; the UP then closes the menu through the non-horizontal branch.
                        swipeState = STATE_MENU_TAP;
                    } else {
                        swipeMenu.closeMenu();
                        swipeMenu = null;
                    }
                } else {
                    intercepted = false;
                    downX = event.getX();
                    downY = event.getY();

                    if (v instanceof SwipeMenuLayout) {
                        swipeMenu = (SwipeMenuLayout) v;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeMenu != null) {
                    if (swipeState == STATE_HORIZONTAL) {
                        // Keeps the row only if it settled open so the next DOWN finds it;
                        // returning true keeps the UP from the list, which already got a CANCEL.
                        swipeMenu = swipeMenu.settle() ? swipeMenu : null;
                        return true;
                    } else {
                        // Any gesture that never locked horizontal, such as a vertical scroll or a
                        // tap, ends by closing the row.
                        swipeMenu.closeMenu();
                        swipeMenu = null;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (swipeMenu != null) {
                    if (swipeState == STATE_HORIZONTAL) {
                        // downX moves to the current x each time, so a move from 100 to 112 passes
                        // dx 12 and 112 becomes the new base.
                        swipeMenu.scrollBy(event.getX() - downX);
                        downX = event.getX();
                        return true;
                    } else if (swipeState == STATE_NONE) {
                        float slopY = Math.abs(event.getY() - downY);
                        float slopX = Math.abs(event.getX() - downX);
                        // Horizontal needs more than 6 px sideways and more sideways than
                        // vertical: dx 8, dy 3 locks horizontal, dx 4, dy 12 locks vertical, and
                        // smaller moves stay undecided.
                        if (slopX > touchSlopX && slopX > slopY) {
                            swipeState = STATE_HORIZONTAL;
                            // The list saw the DOWN; end its gesture, since it gets no more events.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            return true;
                        } else if (slopY > touchSlopY && slopY > slopX) {
                            swipeState = STATE_VERTICAL;
                        }
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}
