/*
 * Placeholder view that swaps one image and one text between an empty, a failed and a loading
 * look. Each look is read once from the EmptyView styleable attributes. The failed image, the
 * failed text and the loading image fall back to the empty ones. RefreshLayout passes each refresh
 * result to updateEmptyState. showLoading starts the loading drawable when it is an
 * AnimationDrawable, and the other state methods stop it.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;

public class EmptyView extends LinearLayout implements EmptyStateHandler {

	private ImageView emptyImage;
	private TextView emptyText;

	private Drawable emptyDrawable, failDrawable, loadingDrawable;

	private CharSequence emptyMessage, failMessage, loadingMessage;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Indices are positions in R.styleable.EmptyView: 0 to 2 are the loading, empty and fail
		// drawables, and 3 to 5 are the texts in the same order.
		TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
		emptyDrawable = styleAttrs.getDrawable(1);
		failDrawable = styleAttrs.getDrawable(2);
		loadingDrawable = styleAttrs.getDrawable(0);

		emptyMessage = styleAttrs.getText(4);
		failMessage = styleAttrs.getText(5);
		loadingMessage = styleAttrs.getText(3);

		if (failDrawable == null) {
			failDrawable = emptyDrawable;
		}

		if (loadingDrawable == null) {
			loadingDrawable = emptyDrawable;
		}

		// Only the failed text falls back; a missing loading text stays as read.
		if (TextUtils.isEmpty(failMessage)) {
			failMessage = emptyMessage;
		}

		// The TypedArray must be recycled after reading; the values already copied into fields
		// remain usable.
		styleAttrs.recycle();

		initViews();

	}

	private void initViews() {
		// With attachToRoot set to true, the layout's children are added straight into this
		// LinearLayout, so findViewById finds them below; the view starts in its empty look.
		LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true);
		emptyImage = (ImageView) findViewById(R.id.iv_empty);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		emptyImage.setImageDrawable(emptyDrawable);
		emptyText.setText(emptyMessage);
	}

	@Override
	public void updateEmptyState(boolean success, boolean force) {

		// When force is true and the view is already gone, nothing changes. Otherwise the image
		// and text are updated first, and force then hides the view.
		if (getVisibility() == GONE && force) {
			return;
		}
		if (loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).stop();
		}
		if (success) {
			emptyImage.setImageDrawable(emptyDrawable);
			emptyText.setText(emptyMessage);
		} else {
			emptyImage.setImageDrawable(failDrawable);
			emptyText.setText(failMessage);
		}
		// The view is enabled only after a failure and disabled after a success.
		setEnabled(!success);
		setVisibility(force ? GONE : VISIBLE);
	}

	@Override
	public void setHidden(boolean hidden) {
		// Showing and hiding both reset the look to the empty state, dropping any loading or
		// failed look.
		setVisibility(hidden ? GONE : VISIBLE);
		if (loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).stop();
		}

		emptyImage.setImageDrawable(emptyDrawable);
		emptyText.setText(emptyMessage);
	}

	@Override
	public void showLoading() {
		if (this.getVisibility() != VISIBLE) {
			this.setVisibility(VISIBLE);
		}
		emptyImage.setImageDrawable(loadingDrawable);
		emptyText.setText(loadingMessage);
		if (loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).start();
		}

	}

	public TextView getEmptyTextView() {
		return emptyText;
	}

	public void setEmptyTextView(int resId) {
		// Only stores the text; it appears at the next successful updateEmptyState or setHidden
		// call.
		emptyMessage = getResources().getText(resId);
	}

	public ImageView getEmptyImageView() {
		return emptyImage;
	}

	public void setEmptyImageView(int resId) {
		// Only stores the drawable; like the text, it shows at the next successful
		// updateEmptyState or setHidden.
		emptyDrawable = getResources().getDrawable(resId);
	}

}
