/*
 * Footer widget for load-more lists. It inflates a layout holding a message and a loading icon. It
 * then switches the text and the icon animation for the three states a host reports through
 * LoadMoreIndicator.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;

public class LoadMoreView extends RelativeLayout implements LoadMoreIndicator {

	private TextView messageView;
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnimation;

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.load_more_view, this, true);
		messageView = (TextView) findViewById(R.id.tv_load_more);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
		// The icon's background must be an AnimationDrawable or this cast fails; every state
		// method uses the result.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
	}

	@Override
	public void showLoading() {
		loadingIcon.setVisibility(VISIBLE);
		loadingAnimation.start();
		messageView.setText(R.string.loading);
	}

	@Override
	public void showLoadSuccess() {
		loadingAnimation.stop();
		// INVISIBLE rather than GONE keeps the icon's space in the layout while it is not
		// spinning.
		loadingIcon.setVisibility(INVISIBLE);
		messageView.setText(R.string.loading_success);

	}

	@Override
	public void showNoMore() {
		loadingAnimation.stop();
		loadingIcon.setVisibility(INVISIBLE);
		messageView.setText(R.string.loading_no_more);
	}
}
