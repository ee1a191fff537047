/*
 * Hand-drawn vertical text wheel. onDraw spaces the rows one row height apart around the middle
 * and shifts them by a drag offset that builds up from touch moves. The offset is clamped so the
 * first and last rows cannot pass the middle. During a drag the listener gets selecting with the
 * row nearest the middle. On release that row becomes selected, the offset returns to zero, and
 * endSelect follows. setData and setDefault also zero the offset.
 */
package com.zenratro.fblive.ui.view.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows. The selected row sits in the middle between two lines; a drag moves the rows
 * and, on release, the row nearest the middle becomes the selection.
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	/**
	 * Number of rows that fit in the view's height, so each row is getHeight()/SHOW_COUNT tall.
	 */
	private static final int SHOW_COUNT = 5;

	private List<String> items = new ArrayList<>();
	private int selected;
	private float offset;
	private float lastY;
	private boolean scrolling;
	private OnSelectListener selectListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(List<String> data) {
		// A null list becomes an empty one, and with no rows touches are not consumed.
		items = data != null ? data : new ArrayList<String>();
		selected = 0;
		offset = 0;
		invalidate();
	}

	public void setDefault(int index) {
		if (index >= 0 && index < items.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	/**
	 * An index outside the rows gives "".
	 */
	public String getItemText(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : "";
	}

	public String getSelectedText() {
		return getItemText(selected);
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void setOnSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	private float getItemHeight() {
		return getHeight() / (float) SHOW_COUNT;
	}

	// Row nearest the middle for the current drag offset.
	private int getCurrentIndex() {
		// A downward drag gives a positive offset and moves toward earlier rows: with 100 px rows,
		// selected 5 and offset 130, round(1.3) is 1, which gives row 4.
		int index = selected - Math.round(offset / getItemHeight());
		return Math.max(0, Math.min(items.size() - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		int current = getCurrentIndex();
		for (int i = 0; i < items.size(); i++) {
			// Row i sits (i - selected) rows from the middle plus the offset; rows lying more than
			// a row beyond either edge are skipped.
			float y = centerY + (i - selected) * itemHeight + offset;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == current ? 0xFF333333 : 0xFFAAAAAA);
			// Subtracting half of ascent plus descent centres the glyphs vertically on y rather
			// than on the baseline.
			canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		paint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				scrolling = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// The rows stop at the first and the last one.
				offset += event.getY() - lastY;
				// The bounds let row 0 reach the middle at most going down and the last row at
				// most going up; with 10 rows, selected 3 and 100 px rows, the range is -600 to
				// 300.
				offset = Math.max(-(items.size() - 1 - selected) * getItemHeight(), Math.min(selected * getItemHeight(), offset));
				lastY = event.getY();
				if (selectListener != null) {
					selectListener.selecting(getCurrentIndex(), getItemText(getCurrentIndex()));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The nearest row is read before the offset is cleared, since getCurrentIndex
				// depends on the offset.
				selected = getCurrentIndex();
				offset = 0;
				scrolling = false;
				invalidate();
				if (selectListener != null) {
					selectListener.endSelect(selected, getSelectedText());
				}
				break;
		}
		return true;
	}
}
