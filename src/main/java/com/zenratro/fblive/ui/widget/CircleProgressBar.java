/*
 * Draws a circular progress ring on top of the ImageView's own content: a full background circle,
 * then a coloured arc whose sweep follows progress out of max. The arc bounds and the text
 * baseline are worked out on the first draw and cached. setProgress clamps the value to 0..max and
 * redraws.
 */
package com.zenratro.fblive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenratro.fblive.R;

public class CircleProgressBar extends ImageView {
    private RectF arcRect;
    private Paint arcPaint;
    private Paint textPaint;
    private Integer textBaseline;
    /**
     * When true, the percentage is drawn in the centre.
     */
    private boolean showText = false;
    private float strokeWidth;
    private int progress;
    private int max;
    private float textSize;
    private int textColor;
    private int backgroundColor;
    private int progressColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBar, defStyleAttr, 0);
        progressColor = ta.getColor(1,
                Color.rgb(46, 204, 113));
        backgroundColor = ta.getColor(2,
                Color.rgb(60, 63, 63));
        textColor = ta.getColor(3, Color.WHITE);
        progress = ta.getInteger(5, 0);
        // Attribute defaults: max 100, progress 0, stroke 5 px, text 20 px.
        max = ta.getInteger(6, 100);
        strokeWidth = ta.getDimension(0, 5.0f);
        textSize = ta.getDimension(4, 20.0f);
        ta.recycle();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached on the first draw. It is inset by half the stroke so the stroke stays fully
        // inside the view.
        if (arcRect == null) {
            arcRect = new RectF();
            float off = strokeWidth / 2;
            arcRect.left = off;
            arcRect.top = off;
            arcRect.right = getWidth() - off;
            arcRect.bottom = getHeight() - off;
        }

        arcPaint.setColor(backgroundColor);
        // A start angle of -90 degrees is 12 o'clock, and the ring is drawn clockwise.
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);

        arcPaint.setColor(progressColor);
        // Integer arithmetic: progress 25 with max 100 gives 9000 / 100 = 90 degrees. max must not
        // be 0.
        canvas.drawArc(arcRect, -90, progress * 360 / max, false, arcPaint);

        if (showText) {
            // Integer percentage, rounded down; for example, progress 1 with max 3 shows "33%".
            String str = (progress * 100 / max) + "%";

            if (textBaseline == null) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // The cast binds before the division, giving integer division of the ceiling of
                // height - descent - ascent by 2.
                textBaseline = (int) Math.ceil(
                        getHeight() - fontMetrics.descent - fontMetrics.ascent) / 2;
            }

            canvas.drawText(str, getWidth() / 2, textBaseline, textPaint);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamping to 0..max keeps the sweep between 0 and 360 degrees.
        if (progress > max) {
            progress = max;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Only stores the value. Progress is not clamped again and no redraw is requested.
        this.max = max;
    }
}
