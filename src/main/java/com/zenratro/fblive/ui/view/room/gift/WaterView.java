/*
 * Draws two bitmaps across the whole view, the second over the first, each showing a window into a
 * strip that scrolls horizontally. The first scrolls one way and the second the opposite way, and
 * both wrap at the strip's end. The bitmaps and the scroll duration come from the WaterView
 * styleable, and onDraw only reads scrollOffset, tileWidth and tileCount. start fades the view in
 * over 600 and posts startRunnable, while stop and detaching cancel the endless scroll animator.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.zenratro.fblive.R;

public class WaterView extends View {

    Bitmap firstBitmap;
    Bitmap secondBitmap;
    private int duration;

    private Paint paint;
    ValueAnimator scrollAnimator;
    /**
     * Scroll position in view pixels along a strip that is tileCount * tileWidth pixels long.
     */
    float scrollOffset;
    private AlphaAnimation fadeInAnimation;
    private Runnable startRunnable = new WaterStartRunnable(this);

    Rect srcRect;
    Rect secondSrcRect;
    RectF destRect;

    /**
     * View pixels covered by one source unit of the bitmap; dividing a pixel position by it gives
     * a source column.
     */
    float tileWidth;
    /**
     * Width of the strip in source units; while it is null, onDraw draws nothing.
     */
    Integer tileCount;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.WaterView, defStyleAttr, 0);
        // Read by styleable index 0, 1 and 2; only a BitmapDrawable is used, and any other
        // drawable leaves that bitmap null so onDraw skips it.
        Drawable firstDrawable = a.getDrawable(0);
        if (firstDrawable instanceof BitmapDrawable)
            firstBitmap = ((BitmapDrawable)firstDrawable).getBitmap();
        Drawable secondDrawable = a.getDrawable(1);
        if (secondDrawable instanceof BitmapDrawable)
            secondBitmap = ((BitmapDrawable)secondDrawable).getBitmap();
        // Defaults to 4000; it is read before initAnimators, which passes it to scrollAnimator.
        duration = a.getInt(2, 4000);
        a.recycle();

        initAnimators();
    }

    private void initAnimators() {
        paint = new Paint();
        paint.setAntiAlias(true);
        srcRect = new Rect();
        secondSrcRect = new Rect();
        destRect = new RectF();

        scrollAnimator = new ValueAnimator();
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.addUpdateListener(new WaterUpdateListener(this));

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(600l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (tileCount == null) return;

        // Wrap case, when the window reaches past the strip's end. Example: tileCount 100,
        // tileWidth 20, view 1080, offset 1500; 1500 > 2000 - 1080, so source 75..100 fills 0..500
        // and source 0..29 fills 500..1080.
        if (scrollOffset > tileCount * tileWidth - getWidth()) {
            // Visible range wraps past the end: draw the tail of the first bitmap, then its start
            srcRect.left = (int) (scrollOffset / tileWidth);
            srcRect.right = tileCount;
            // The tail is non-empty only while scrollOffset < tileCount * tileWidth.
            int validTileCount = srcRect.right - srcRect.left;
            float validDestWidth = tileWidth * validTileCount;
            destRect.left = 0;
            destRect.right = validDestWidth;
            if (firstBitmap != null) {
                canvas.drawBitmap(firstBitmap, srcRect, destRect, paint);
                // Continue from the start of the bitmap
                srcRect.left = 0;
                srcRect.right = (int) ((scrollOffset + getWidth()) / tileWidth) - tileCount;
                destRect.left = validDestWidth;
                destRect.right = getWidth();
                canvas.drawBitmap(firstBitmap, srcRect, destRect, paint);
            }

            // Second bitmap scrolls the opposite way and wraps the same way
            if (secondBitmap != null) {
                // Mirrors the first bitmap's split: with the numbers above, source 71..100 fills
                // 0..580 and source 0..25 fills 580..1080, so this layer moves the other way.
                secondSrcRect.left = tileCount - (int) (getWidth() / tileWidth - validTileCount);
                secondSrcRect.right = tileCount;
                destRect.left = 0;
                destRect.right = getWidth() - validDestWidth;
                canvas.drawBitmap(secondBitmap, secondSrcRect, destRect, paint);
                secondSrcRect.left = 0;
                secondSrcRect.right = validTileCount;
                destRect.left = getWidth() - validDestWidth;
                destRect.right = getWidth();
                canvas.drawBitmap(secondBitmap, secondSrcRect, destRect, paint);
            }
        } else {

            // First bitmap
            destRect.left = 0;
            destRect.right = getWidth();
            if (firstBitmap != null) {
                // Integer truncation makes the source edges step in whole units, while the
                // destination stays the full view width.
                srcRect.left = (int) (scrollOffset / tileWidth);
                srcRect.right = (int) ((scrollOffset + getWidth()) / tileWidth);
                canvas.drawBitmap(firstBitmap, srcRect, destRect, paint);
            }

            // Second bitmap, scrolling the opposite way
            if (secondBitmap != null) {
                // Counts the window back from the strip's end: at offset 0 with the numbers above
                // it is 46..100 while the first bitmap shows 0..54, and the two windows move apart
                // as the offset grows.
                secondSrcRect.left = (int) (tileCount - (getWidth() + scrollOffset) / tileWidth);
                secondSrcRect.right = (int) (tileCount - scrollOffset / tileWidth);
                canvas.drawBitmap(secondBitmap, secondSrcRect, destRect, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An INFINITE animator never ends by itself, so leaving the window cancels it.
        cancelScrolling();
    }

    public final void start() {
        // The fade-in starts at once; startRunnable is posted, so it runs on a later turn of the
        // UI thread's queue, after start returns.
        startAnimation(fadeInAnimation);
        post(startRunnable);
    }

    public final void stop() {
        if (scrollAnimator.isRunning()) scrollAnimator.cancel();
    }

    private void cancelScrolling() {
        if (scrollAnimator.isRunning()) scrollAnimator.cancel();
    }
}
