/*
 * A root frame that watches its height measure spec to coordinate the keyboard and the more panel
 * of the first ConflictPanel in its subtree. A shrink marks the more panel hidden so the keyboard
 * takes its place. A growth opens the more panel into the freed space, but only while the panel
 * reports the keyboard visible and more wanted.
 */
package com.zenratro.fblive.ui.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.ScreenMetrics;

public class FBChatRootLayout extends FrameLayout {
    private ConflictPanel conflictPanel;
    /**
     * A height change of exactly this size is ignored.
     */
    private final int statusBarHeight;
    /**
     * -1 until the first measure stores a baseline.
     */
    private int lastHeight = -1;

    public FBChatRootLayout(Context context) {
        this(context, null);
    }

    public FBChatRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FBChatRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = ScreenMetrics.getStatusBarHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        checkHeightChange(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void checkHeightChange(int widthMeasureSpec, int heightMeasureSpec) {
        // Raw MeasureSpec ints include mode bits, so their difference equals a size change only
        // while the mode stays the same.
        AppLog.debug("onMeasure, width: " + widthMeasureSpec + " height: " + heightMeasureSpec);
        if (lastHeight == -1) {
            lastHeight = heightMeasureSpec;
        } else {
            // Example: 2000 to 1300 gives offset 700 > 0, so the keyboard is rising.
            final int offset = lastHeight - heightMeasureSpec;
            if (offset == 0) {
                AppLog.debug(offset + " == 0 break;");
                return;
            }

            // Neither early return updates lastHeight, so the next measure is compared with the
            // older baseline.
            if (Math.abs(offset) == statusBarHeight) {
                AppLog.warn(String.format("offset just equal statusBar height %d", offset));
                return;
            }
            lastHeight = heightMeasureSpec;
            // The found panel is cached for the life of this view.
            ConflictPanel panel = findConflictPanel(this);
            if (panel == null) {
                AppLog.warn("can't find the valid panel conflict layout, give up!");
                return;
            }

            if (offset > 0) {//键盘弹起
                panel.markMoreHidden();
            } else if (panel.isKeyboardVisible() && panel.isMoreShowing()) {
                panel.openMorePanel();
            }
        }
    }

    /**
     * Depth-first search in which the view itself counts; the first match is cached and returned,
     * and null means none was found.
     */
    private ConflictPanel findConflictPanel(View view) {
        if (conflictPanel != null) {
            return conflictPanel;
        }

        if (view instanceof ConflictPanel) {
            conflictPanel = (ConflictPanel) view;
            return conflictPanel;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                ConflictPanel panel = findConflictPanel(group.getChildAt(i));
                if (panel != null) {
                    conflictPanel = panel;
                    return conflictPanel;
                }
            }
        }

        return null;
    }
}
