/*
 * Ripple animation drawn from a single start time. While playing, onDraw works out each ripple's
 * age from the elapsed time and asks for another frame. Ripple i starts i intervals after play()
 * and grows from zero to the largest circle centred in the view. It fades linearly as it grows,
 * and the modulo on its age repeats it without end.
 */
package com.zenratro.fblive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles (or rings) that grow from the centre and fade out. A new ripple starts every
 * rippleInterval ms, and each lives rippleCount intervals, so rippleCount of them show at once.
 */
public class RippleView extends View {

    private int rippleCount = 1;
    private int rippleInterval = 1000;
    private boolean ring;
    /**
     * -1 while still.
     */
    private long playStart = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setRippleCount(int count) {
        // Values below 1 are raised to 1, which keeps life at least 1 and the modulo in onDraw
        // away from zero.
        rippleCount = Math.max(1, count);
    }

    public void setRippleInterval(int interval) {
        rippleInterval = Math.max(1, interval);
    }

    public void setIsRing(boolean isRing) {
        ring = isRing;
        paint.setStyle(isRing ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    /**
     * Resets to the still state; play() sets the ripples going.
     */
    public void start() {
        stop();
    }

    public void play() {
        playStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        playStart = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playStart < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - playStart;
        long life = (long) rippleInterval * rippleCount;
        // Rings lose one stroke width from the radius so the outline stays inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - (ring ? paint.getStrokeWidth() : 0);
        for (int i = 0; i < rippleCount; i++) {
            long age = elapsed - (long) i * rippleInterval;
            // A ripple whose start time has not yet come is not drawn.
            if (age < 0) {
                continue;
            }
            // With interval 1000 and count 3, life is 3000; at 3500 ms, ripple 0 is 500 ms into
            // its second round, so the fraction is 1/6, alpha is 212 and the radius is a sixth of
            // the maximum.
            float fraction = (age % life) / (float) life;
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // Requests the next frame, so drawing goes on until stop() sets playStart negative.
        postInvalidateOnAnimation();
    }
}
