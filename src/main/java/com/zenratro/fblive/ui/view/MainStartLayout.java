/*
 * onDraw fills an arch-topped path with a translucent black tint and, once available, a blurred
 * bitmap stretched over the whole view. The top edge runs from arcHeight at both sides up to a
 * peak at the top centre. The path and bounds are built lazily on the first draw.
 * setBackgroundBitmap hands the bitmap to BackgroundBlurTask on the app executor, which later sets
 * backgroundBitmap and bitmapSrcRect and invalidates.
 */
package com.zenratro.fblive.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;

/**
 * Layout whose background is clipped to an arched top edge.
 */
public class MainStartLayout extends LinearLayout {

    /**
     * Each x ratio scales the view width and each y ratio scales arcHeight. The right half mirrors
     * each x as width - width * ratio with the same y.
     */
    float arcCtrlX1Ratio = 0.0671875f;
    float arcCtrlY1Ratio = 0.89534885f;
    float arcX2Ratio = 0.256250f;
    float arcY2Ratio = 0.51162790f;

    float arcCtrlX3Ratio = 0.4109375f;
    float arcCtrlY3Ratio = 0.13953489f;
    float arcX4Ratio = 0.4609375f;
    float arcY4Ratio = 0.058139537f;
    Paint paint;
    Path arcPath;
    int arcHeight;
    /**
     * Pixel height of the bottom strip that BackgroundBlurTask crops from the source bitmap.
     */
    float height;
    RectF bounds;
    Bitmap backgroundBitmap;
    /**
     * Source rectangle for drawBitmap; BackgroundBlurTask sets it on the UI thread to cover the
     * whole blurred bitmap.
     */
    Rect bitmapSrcRect = new Rect();

    public MainStartLayout(Context context) {
        this(context, null);
    }

    public MainStartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainStartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcHeight = (int) context.getResources().getDimension(R.dimen.main_start_arc_height);
        height = context.getResources().getDimension(R.dimen.main_start_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built once, so the path and bounds keep the view size seen at the first draw.
        if (arcPath == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            arcPath = new Path();
            arcPath.moveTo(0, getHeight());
            arcPath.lineTo(0, arcHeight);
            // draw left arc
            arcPath.quadTo(getWidth() * arcCtrlX1Ratio, arcHeight * arcCtrlY1Ratio,
                    getWidth() * arcX2Ratio, arcHeight * arcY2Ratio);
            arcPath.quadTo(getWidth() * arcCtrlX3Ratio, arcHeight * arcCtrlY3Ratio,
                    getWidth() * arcX4Ratio, arcHeight * arcY4Ratio);

            // draw top center arc
            arcPath.quadTo(getWidth() / 2, 0, getWidth() - getWidth() * arcX4Ratio,
                    arcHeight * arcY4Ratio);

            // draw right arc
            arcPath.quadTo(getWidth() - getWidth() * arcCtrlX3Ratio, arcHeight * arcCtrlY3Ratio,
                    getWidth() - getWidth() * arcX2Ratio, arcHeight * arcY2Ratio);

            arcPath.quadTo(getWidth() - getWidth() * arcCtrlX1Ratio, arcHeight * arcCtrlY1Ratio,
                    getWidth(), arcHeight);
            arcPath.lineTo(getWidth(), getHeight());
            // draw bottom
            arcPath.lineTo(0, getHeight());

            bounds = new RectF();
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
        }
        canvas.save();
        canvas.clipPath(arcPath);
        // Alpha 154 of 255 (about 60 percent) black, drawn inside the clip before the bitmap.
        canvas.drawColor(Color.argb(154, 0, 0, 0));
        if (backgroundBitmap != null) {
            // The one-eighth-size blurred image is stretched from bitmapSrcRect to the full view
            // bounds.
            canvas.drawBitmap(backgroundBitmap, bitmapSrcRect, bounds, paint);
        }
        canvas.restore();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap is ignored and any earlier background stays; blurring runs off the UI
            // thread.
            FBApplication.executor.execute(new BackgroundBlurTask(this, bitmap));
        }
    }
}
