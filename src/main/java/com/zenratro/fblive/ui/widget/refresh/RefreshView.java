/*
 * Draws the pull-to-refresh header. It shows an arrow that flips as the pull arms and disarms, a
 * frame animation while refreshing, and a status text for the result. RefreshLayout calls
 * showArrow and rotateArrowUp as the drag crosses the threshold, then startLoading and showResult
 * around a refresh. It calls resetView once the header has collapsed.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;

public class RefreshView extends RelativeLayout implements RefreshIndicator {

	private TextView statusText;
	private ImageView arrowView;
	private AnimationDrawable loadingAnimation;

	public RefreshView(Context context) {
		this(context, null);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.refresh_view, this, true);
		statusText = (TextView) findViewById(R.id.tv_refresh);
		arrowView = (ImageView) findViewById(R.id.iv_refresh);
	}

	@Override
	public void startLoading() {
		// Drops any held rotation before the image swap; fillAfter would otherwise leave the
		// spinner turned by -180 degrees.
		arrowView.clearAnimation();
		arrowView.setImageResource(R.drawable.header_progress_anim);
		// header_progress_anim must inflate to an AnimationDrawable for this cast to work; it is
		// kept so showResult and resetView can stop it.
		loadingAnimation = (AnimationDrawable) arrowView.getDrawable();
		loadingAnimation.start();
	}

	@Override
	public void showResult(boolean success) {
		if (success) {
			if (loadingAnimation != null) {
				loadingAnimation.stop();
			}
			arrowView.setVisibility(GONE);
			statusText.setVisibility(VISIBLE);
			statusText.setText(R.string.refresh_success);
		}
		else {
			// On failure only the text is cleared; the arrow view and its drawable are left as
			// they are.
			statusText.setText("");
		}
	}

	@Override
	public void showArrow(boolean noRotation) {
		statusText.setVisibility(GONE);
		arrowView.setVisibility(VISIBLE);
		// Restores the arrow image that startLoading replaced with the spinner.
		arrowView.setImageResource(R.mipmap.drop_down_arrow);
		if (!noRotation) {
			// Rotates from -180 back to 0, undoing rotateArrowUp.
			arrowView.startAnimation(createRotateDownAnimation());
		}
	}

	@Override
	public void rotateArrowUp() {
		arrowView.startAnimation(createRotateUpAnimation());
	}

	@Override
	public void resetView() {
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
		arrowView.setVisibility(GONE);
		statusText.setVisibility(VISIBLE);
	}
	private Animation createRotateUpAnimation() {
		// fillAfter keeps the arrow at -180 degrees after the 200 ms turn, until another animation
		// or clearAnimation replaces it.
		RotateAnimation animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setRepeatCount(0);
		animation.setFillAfter(true);
		return animation;
	}

	private Animation createRotateDownAnimation() {
		RotateAnimation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setRepeatCount(0);
		animation.setFillAfter(true);
		return animation;
	}



}
