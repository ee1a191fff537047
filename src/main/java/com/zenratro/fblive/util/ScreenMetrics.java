/*
 * An instance keeps the DisplayMetrics of its context's resources for repeated dp conversion; the
 * two static helpers read the metrics anew on each call.
 */
package com.zenratro.fblive.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for one Context.
 */
public class ScreenMetrics {

    private final DisplayMetrics displayMetrics;

    public ScreenMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * displayMetrics.density + 0.5F);
    }

    /**
     * Width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /**
     * 0 when the platform gives no status_bar_height.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the framework's resources; an id of 0 means not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
