/*
 * Draws a vertical index strip of '#' followed by A to Z, with each letter getting an equal slice
 * of the view's height. onDraw works out the slice height, which onTouchEvent then uses to turn a
 * touch Y into a letter index. selectIndex clamps that index, highlights the slice and tells the
 * listener only when the selection changes. Lifting or cancelling the touch clears the highlight
 * and calls onReleased.
 */
package com.zenratro.fblive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.R;

import java.util.ArrayList;
import java.util.List;

public class AlphabetView extends View {
    private Paint textPaint;
    /**
     * Text baseline offset inside one slice; it is computed on the first draw and then reused.
     */
    private Float baseline;

    private Paint highlightPaint;
    private RectF highlightRect;

    /**
     * -1 means no letter is selected and nothing is highlighted.
     */
    private int selectedIndex = -1;
    private List<Character> letters;
    /**
     * Height of one letter slice, set by onDraw. Touch handling divides by it, so it reflects the
     * last drawn height.
     */
    private float letterHeight;

    private OnCharacterSelectListener listener;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlphabetView, defStyleAttr, 0);
        // Attribute index 0 is the letter colour (default dark grey) and index 1 is the highlight
        // colour (default semi-transparent black).
        int letterColor = typedArray.getColor(0, Color.argb(255, 27, 27, 27));
        int highlightColor = typedArray.getColor(1, Color.argb(76, 0, 0, 0));
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(letterColor);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(1);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The view has no size yet at this point, so the bounds are set again in onDraw before
        // each highlight is drawn.
        highlightRect = new RectF(0, 0, getWidth(), getHeight());

        // 27 entries: '#' at index 0 and 'A' to 'Z' at indexes 1 to 26.
        letters = new ArrayList<>();
        letters.add('#');
        for (char i = 'A'; i <= 'Z'; i++) {
            letters.add(i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(letters != null && letters.size() > 0){
            // With a height of 540 px and 27 letters, each slice is 20 px and the text size is
            // about 13.3 px.
            letterHeight = ((float) getHeight()) / letters.size();
            textPaint.setTextSize(letterHeight * 2 / 3);
            if(baseline == null){
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Centres the glyph vertically in a slice. ascent is negative, so for a 20 px
                // slice with ascent -12 and descent 3 the baseline is (20 - 3 + 12) / 2 = 14.5.
                baseline = (letterHeight -
                        fontMetrics.descent - fontMetrics.ascent) / 2;
            }
            for (int i = 0; i < letters.size(); i++) {
                if(selectedIndex == i){
                    highlightRect.set(0, i * letterHeight, getWidth(), (i + 1) * letterHeight);
                    canvas.drawRect(highlightRect, highlightPaint);
                }
                // Each letter is centred horizontally and drawn at its own slice's top plus the
                // shared baseline.
                canvas.drawText("" + letters.get(i), getWidth() / 2, letterHeight * i + baseline, textPaint);
            }
        } else {
            // With no letters the whole height counts as one slice, so any touch maps to index 0.
            letterHeight = getHeight();
        }
    }

    private void selectIndex(int index) {
        if(letters != null) {
            // Clamps to 0..size-1, so dragging above or below the strip keeps the first or last
            // letter selected.
            if (index < 0) {
                index = 0;
            }
            if (index >= letters.size()) {
                index = letters.size() - 1;
            }
            // Moving within one slice does nothing, so the listener gets one call for each letter
            // entered.
            if(selectedIndex == index){
                return;
            }
            selectedIndex = index;
            postInvalidate();
            if(listener != null) {
                listener.onLetterSelected(letters.get(index));
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Slice index from Y; for example, a Y of 95 with 20 px slices gives 4, which is
                // 'D'.
                int i = (int) (event.getY() / letterHeight);
                selectIndex(i);
                break;
            case MotionEvent.ACTION_MOVE:
                i = (int) (event.getY() / letterHeight);
                selectIndex(i);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the selection without going through selectIndex, so the next touch on the
                // same letter is reported again.
                selectedIndex = -1;
                if(listener != null) {
                    listener.onReleased();
                }
                postInvalidate();
                break;
        }
        // Returning true for every event keeps the move and up events for the whole gesture coming
        // to this view.
        return true;
    }

    public void setOnCharacterSelectListener(OnCharacterSelectListener onCharacterSelectListener){
        listener = onCharacterSelectListener;
    }

    public interface OnCharacterSelectListener{
        void onLetterSelected(Character letter);

        void onReleased();
    }
}
