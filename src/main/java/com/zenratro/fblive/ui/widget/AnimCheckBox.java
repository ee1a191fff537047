/*
 * Draws a toggle switch: a rounded background, an optional outline, a rounded thumb that slides
 * from left to right, and a text label centred on the thumb. Checked state picks the colours, and
 * animProgress places the thumb between 0 at the left and 1 at the right. setCheckedAnimated
 * changes the state, either animating animProgress with a ValueAnimator or jumping it straight to
 * the end, and tells the listener right away. A click flips the state through the same path.
 */
package com.zenratro.fblive.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenratro.fblive.R;

public class AnimCheckBox extends View implements View.OnClickListener {
    /**
     * Thumb position from 0 to 1; the ValueAnimator's update listener receives this view.
     */
    float animProgress = 0;
    private Paint paint;
    private RectF rect;
    private Paint textPaint;
    private boolean checked;
    private ValueAnimator animator;
    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Inset of the thumb from every edge, used both horizontally and vertically; it is computed on
     * the first draw.
     */
    private int verticalPadding = 0;
    /**
     * Text baseline, cached together with the padding on the first draw.
     */
    private Integer textBaseline;
    private boolean strokeEnabled = true;

    private int strokeWidth;
    private int checkedTextColor, uncheckedTextColor;
    private int checkedBgColor, uncheckedBgColor;
    private int checkedIconColor, uncheckedIconColor;
    private int strokeColor;

    private int textSize;
    private String text;

    private int thumbWidth, thumbHeight;
    private int thumbRadius, cornerRadius;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimCheckBox,
                defStyleAttr, 0);
        // Styled attribute indices: 0 and 1 are the text colours, 2 the stroke, 3 and 4 the
        // backgrounds, 5 and 6 the thumb colours, 7 and 8 the thumb size, 9 the text size, 10 and
        // 11 the radii, and 12 the label.
        checkedBgColor = typedArray.getColor(3, Color.WHITE);
        uncheckedBgColor = typedArray.getColor(4, Color
            .WHITE);
        checkedIconColor = typedArray.getColor(5, Color
            .WHITE);
        uncheckedIconColor = typedArray.getColor(6, Color
            .WHITE);
        checkedTextColor = typedArray.getColor(0, Color.WHITE);
        uncheckedTextColor = typedArray.getColor(1,
            Color.WHITE);
        // Without its own attribute, the stroke takes the unchecked text colour.
        strokeColor = typedArray.getColor(2,
            uncheckedTextColor);
        thumbWidth = typedArray.getDimensionPixelSize(7, 0);
        thumbHeight = typedArray.getDimensionPixelSize(8, 0);
        cornerRadius = typedArray.getDimensionPixelSize(10, 0);
        thumbRadius = typedArray.getDimensionPixelSize(11, 0);
        textSize = typedArray.getDimensionPixelSize(9, 0);
        text = typedArray.getString(12);
        if (TextUtils.isEmpty(text)) text = "";

        typedArray.recycle();

        strokeWidth = 1;
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // Only a starting value; onDraw sets the text colour from the checked state every frame.
        textPaint.setColor(Color.RED);

        setOnClickListener(this);
        initAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (textBaseline == null) {
            // Centres the thumb vertically; for example, a 60 px view with a 40 px thumb gives a
            // 10 px inset.
            verticalPadding = (getHeight() - thumbHeight) / 2;

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The cast binds before the division, so it is ceil(height - descent - ascent)
            // followed by integer division by 2; for example, ceil(60 + 14 - 4) = 70 gives 35.
            textBaseline = (int) Math.ceil(
                    getHeight() - fontMetrics.descent - fontMetrics.ascent) / 2;
        }

        // Travel is the width less the thumb and both insets. A 120 px width with a 40 px thumb
        // and a 10 px inset gives 60 px, so a progress of 0.5 puts the thumb at 30.
        int thumbLeft = (int) (animProgress * (getWidth() - thumbWidth - verticalPadding * 2));

        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedBgColor : uncheckedBgColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The outline is drawn only in the unchecked state, only while enabled, and only when it
        // would differ from the background.
        if(strokeEnabled && !checked && strokeColor != uncheckedBgColor){
            // Inset by the stroke width so the outline stays inside the view's bounds.
            rect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        rect.set(thumbLeft + verticalPadding,
                verticalPadding,
                thumbLeft + thumbWidth + verticalPadding,
                thumbHeight + verticalPadding);
        paint.setColor(checked ? checkedIconColor : uncheckedIconColor);
        canvas.drawRoundRect(rect, thumbRadius, thumbRadius, paint);

        textPaint.setColor(checked ? checkedTextColor : uncheckedTextColor);
        // The label moves with the thumb because it is centred at the thumb's middle.
        canvas.drawText(text, thumbLeft + thumbWidth / 2 + verticalPadding, textBaseline, textPaint);
    }

    /**
     * Only stores the flag; it shows on the next redraw.
     */
    public void setEnabledStroke(boolean show){
        strokeEnabled = show;
    }

    /**
     * Always animates; use setCheckedAnimated with false to jump instead.
     */
    public void setChecked(boolean checked) {
        setCheckedAnimated(checked, true);
    }

    public void setCheckedAnimated(boolean checked, boolean animated) {
        // Setting the current state again is a no-op, and the listener does not fire.
        if (this.checked != checked) {
            // Cancelling first lets the new animation start from wherever the thumb currently is.
            animator.cancel();
            this.checked = checked;
            if (this.checked) {
                if (animated) {
                    // Animating from the current progress means reversing partway through
                    // continues smoothly instead of jumping.
                    animator.setFloatValues(animProgress, 1);
                    animator.start();
                } else {
                    animProgress = 1;
                    postInvalidate();
                }
            } else {
                if (animated) {
                    animator.setFloatValues(animProgress, 0);
                    animator.start();
                } else {
                    animProgress = 0;
                    postInvalidate();
                }
            }
            // The listener is called at once, before any animation finishes.
            if(checkedChangeListener != null){
                checkedChangeListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setTarget(this);
        // One toggle animation lasts 220 ms, however far the thumb has to move.
        animator.setDuration(220);
        animator.addUpdateListener(new CheckAnimatorUpdateListener(this));
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return checkedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public final void onClick(View v) {
        // A tap toggles through setChecked, so it always animates and notifies the listener.
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(AnimCheckBox checkBox, boolean checked);
    }
}
