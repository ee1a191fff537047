package com.zenratro.fblive.util;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;

/**
 * Box blur (three passes, which comes close to a gaussian) on a bitmap.
 */
public class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Blurs in place when canReuseInBitmap is set, else blurs a mutable copy. Returns the blurred bitmap.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap target = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(target, 3, radius);
        return target;
    }
}
