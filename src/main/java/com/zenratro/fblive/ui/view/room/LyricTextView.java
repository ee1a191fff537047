/*
 * Draws a karaoke-style lyric line: the view's own text is painted in white, then the stored lyric
 * is painted again in yellow, clipped to a width that grows with progress. setLyric records the
 * progress and, when asked, swaps in a new lyric and its measured pixel width, keeping the
 * previous width as the start of the highlight. reset zeroes all of it, and each change calls
 * invalidate so onDraw repaints from these fields.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenratro.fblive.R;

/**
 * 房间内的歌词显示View
 */
public class LyricTextView extends TextView {
    private String lyricText = "";
    /**
     * Pixel widths that bound the highlight: start is the previous lyric's width and end is the
     * current lyric's width.
     */
    private float startOffset = 0;
    private float endOffset = 0;
    /**
     * Fraction from 0 to 1 of the way from startOffset to endOffset.
     */
    private float progress;
    private Paint fillPaint;
    private Paint highlightPaint;
    private Integer baseline;

    public LyricTextView(Context context) {
        this(context, null);
    }

    public LyricTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextAlign(Paint.Align.LEFT);
        // Text size is read once here, so later setTextSize calls do not reach either paint.
        fillPaint.setTextSize(getTextSize());
        fillPaint.setColor(context.getResources().getColor(R.color.text_white));
        fillPaint.setShadowLayer(2, 2, 2, context.getResources().getColor(R.color.room_text_shadow));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(1);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setTextAlign(Paint.Align.LEFT);
        highlightPaint.setTextSize(getTextSize());
        highlightPaint.setShadowLayer(2, 2, 2, context.getResources().getColor(R.color.room_text_shadow));
        highlightPaint.setColor(context.getResources().getColor(R.color.text_yellow));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline is computed on the first draw from the height at that moment and then cached.
        // The cast binds before the division: height 40, ascent -28 and descent 7 give ceil(61) =
        // 61, then 61 / 2 = 30.
        if (baseline == null) {
            Paint.FontMetrics fm = highlightPaint.getFontMetrics();
            baseline = (int) Math.ceil(getHeight() - fm.descent - fm.ascent) / 2;
        }
        canvas.drawText(getText().toString(), 0, baseline, fillPaint);
        // save and restore keep the clip from spilling into later drawing. For example, a previous
        // width of 120 px, a current width of 200 px and progress 0.5 put the clip edge at 120 +
        // 80 * 0.5 = 160 px.
        canvas.save();
        // 高亮部分从上一句的末尾按进度向当前歌词末尾推进
        canvas.clipRect(0, 0, startOffset + (endOffset - startOffset) * progress, getHeight());
        canvas.drawText(lyricText, 0, baseline, highlightPaint);
        canvas.restore();
    }

    /**
     * @param lyric      要显示的歌词内容
     * @param progress   当前歌词的显示进度
     * @param updateText 为true的时候才更新歌词内容
     */
    public void setLyric(String lyric, float progress, boolean updateText) {
        this.progress = progress;
        if (updateText) {
            if (TextUtils.isEmpty(lyric)) {
                lyricText = "";
                endOffset = 0;
                startOffset = 0;
            } else {
                // The previous width becomes the new start, so the highlight sweeps on from where
                // the last line ended; an empty lyric zeroes both bounds instead.
                startOffset = endOffset;
                lyricText = lyric;
                endOffset = highlightPaint.measureText(lyricText);
            }
        }
        invalidate();
    }

    /**
     * Clears the lyric, bounds and progress so the next setLyric starts from width 0; the view's
     * own text is left as it is.
     */
    public void reset() {
        endOffset = 0;
        startOffset = 0;
        progress = 0;
        lyricText = "";
        invalidate();
    }

}
