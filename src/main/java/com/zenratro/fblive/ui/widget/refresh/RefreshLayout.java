/*
 * Hosts a pull-to-refresh gesture over a content child, a header indicator child and an optional
 * empty-state child, all found among its children after inflation. Touch events adjust pullOffset,
 * and onLayout shifts the header and content down by that amount. resetAnimator, driven by
 * PullAnimationUpdater and ResetAnimatorListener, animates the offset back. The state moves from
 * INIT to RELEASE_TO_REFRESH to REFRESHING as the user drags past the header's height and lets go.
 * finishRefresh then posts FinishRefreshRunnable, which marks DONE and collapses the header. Touch
 * handling stays off until setRefreshEnabled(true) or finishRefresh is called.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class RefreshLayout extends RelativeLayout {

	public static interface OnRefreshListener {
		public void onRefresh(RefreshLayout refreshLayout);
	}

	public static interface OnResetListener {
		public void onReset(RefreshLayout refreshLayout, boolean success);
	}

	enum RefreshState {
		INIT(1), RELEASE_TO_REFRESH(2), REFRESHING(3), DONE(4);

		private int value = 0;

		private RefreshState(int value) {
			this.value = value;
		}

		int getValue() {
			return this.value;
		}

	}

	/**
	 * Starts as DONE, so the first drag that stays within the threshold moves to INIT.
	 */
	RefreshState state = RefreshState.DONE;

	RefreshIndicator indicator;
	private View emptyChild;
	private View indicatorView;
	private View contentView;
	private PullableChild pullableContent;
	private EmptyStateHandler emptyHandler;

	float pullOffset = 0;
	/**
	 * Pull distance needed to arm a refresh. The value 200 holds only until the first layout
	 * replaces it with the header's measured height.
	 */
	private float refreshThreshold = 200;
	private float downY;

	private boolean headerMeasured = false;

	private float lastY;

	boolean refreshHeld = false;

	/**
	 * Divisor applied to finger movement; it is recomputed on every move from the current offset.
	 */
	private float dragFactor = 2;

	/**
	 * Holds 0 while tracking normally. It becomes -1 after a pointer goes down or up, so the next
	 * move only resyncs lastY instead of jumping by the distance between fingers.
	 */
	private int skipMove;

	private OnRefreshListener refreshListener;

	private Runnable finishRunnable = new FinishRefreshRunnable(this);

	private boolean refreshEnabled = false;
	OnResetListener resetListener;
	ValueAnimator resetAnimator;
	boolean refreshNotified = false;
	boolean refreshSuccess;
	private boolean resetFlag = false;
	private float downX;

	/**
	 * Holds 0 until decided, 1 for a vertical gesture and -1 for a horizontal one; only vertical
	 * gestures pull the header.
	 */
	private int gestureDirection = 0;

	public RefreshLayout(Context context) {
		super(context);
		initAnimator();
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimator();
	}

	public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimator();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	private void initAnimator() {
		resetAnimator = new ValueAnimator();
		resetAnimator.setDuration(100);
		resetAnimator.setInterpolator(new LinearInterpolator());
		resetAnimator.addListener(new ResetAnimatorListener(this));
		resetAnimator.addUpdateListener(new PullAnimationUpdater(this));
	}

	/**
	 * Also turns touch handling on. On success the result stays visible for 1000 ms before the
	 * header collapses; on failure it collapses after 10 ms. resetFlag goes to the empty-state
	 * child, which hides itself when the flag is true.
	 */
	public void finishRefresh(boolean success, boolean resetFlag) {

		refreshEnabled = true;

		this.refreshSuccess = success;
		this.resetFlag = resetFlag;

		if (indicator != null) {
			indicator.showResult(success);
		}

		postDelayed(finishRunnable, success ? 1000 : 10);

		if (emptyHandler != null) {
			emptyHandler.updateEmptyState(success, this.resetFlag);
		}
	}

	/**
	 * Side effects run before the new state is stored, so the INIT case can still read the
	 * previous state. Entering REFRESHING sets refreshNotified, which ResetAnimatorListener uses
	 * to call the reset listener once.
	 */
	void changeState(RefreshState newState) {
		switch (newState) {
		case INIT:
			if (indicator != null) {
				// Only a return from RELEASE_TO_REFRESH rotates the arrow back down.
				indicator.showArrow(state != RefreshState.RELEASE_TO_REFRESH);
			}
			break;
		case RELEASE_TO_REFRESH:
			if (indicator != null) {
				indicator.rotateArrowUp();
			}
			break;
		case REFRESHING:
			refreshNotified = true;
			if (refreshListener != null) {
				refreshListener.onRefresh(this);
			}
			if (indicator != null) {
				indicator.startLoading();
			}
			break;
		default:
			break;
		}

		this.state = newState;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Once refresh is enabled this always returns true, so the layout keeps receiving the
		// whole gesture even when children ignore it.
		boolean handled = true;
		if (!refreshEnabled) {
			handled = super.dispatchTouchEvent(event);
		}

		else {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				lastY = downY;
				downX = event.getX();
				gestureDirection = 0;

				// Stops any running collapse, so the finger takes over the offset where it stands.
				resetAnimator.cancel();
				skipMove = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				skipMove = -1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if (pullOffset > refreshThreshold) {
					refreshHeld = false;
				}

				// Releasing while armed starts the refresh and settles the header at exactly the
				// threshold; otherwise the header slides back to 0.
				if (state == RefreshState.RELEASE_TO_REFRESH) {
					changeState(RefreshState.REFRESHING);
					resetAnimator.setFloatValues(pullOffset, refreshThreshold);
				} else {
					resetAnimator.setFloatValues(pullOffset, 0);
				}
				resetAnimator.start();
				break;
			case MotionEvent.ACTION_MOVE:

				// The direction is fixed once, on the first move more than 10 px from the last y.
				// For example, down at (100,100) then a move to (104,112) gives 12 > 4, so the
				// gesture is vertical.
				if (gestureDirection == 0 && Math.abs(event.getY() - lastY) > 10) {
					if (Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
						gestureDirection = 1;
					} else {
						gestureDirection = -1;
					}
				}

				if (gestureDirection == 1 && pullableContent.isAtTop()) {

					if (skipMove == 0) {
						// With dragFactor 2, a 20 px move down adds 10 px. A 20 px move up adds
						// -10 here and -20 below, collapsing 30 px.
						pullOffset += (event.getY() - lastY) / dragFactor;

						if (event.getY() - lastY < 0) {
							/*
							 * collapse without resistance when moving up
							 */
							pullOffset += event.getY() - lastY;
						}

						// Clamps the offset to the range from 0 to this layout's measured height.
						if (pullOffset < 0) {
							pullOffset = 0;
						}
						if (pullOffset > getMeasuredHeight()) {
							pullOffset = getMeasuredHeight();
						}
						// Dragging during a refresh marks the header as held, so
						// FinishRefreshRunnable leaves it in place.
						if (state == RefreshState.REFRESHING) {
							refreshHeld = true;
						}

					} else {
						skipMove = 0;
					}
					lastY = event.getY();

					/*
					 * drag resistance grows with the pull distance
					 */
					double angle = Math.PI / 2 / getMeasuredHeight() * pullOffset;
					// An offset of 0 gives 2. An offset of half the height gives tan(π/4) = 1, so
					// 5. The factor grows without bound near the full height.
					dragFactor = (float) (2 + 3 * Math.tan(angle));
					requestLayout();

					// Dropping back under the threshold disarms; a drag that starts from DONE
					// enters INIT here.
					if (pullOffset <= refreshThreshold && (state == RefreshState.RELEASE_TO_REFRESH || state == RefreshState.DONE)) {
						changeState(RefreshState.INIT);
					}

					if (pullOffset >= refreshThreshold && state == RefreshState.INIT) {
						changeState(RefreshState.RELEASE_TO_REFRESH);
					}

					// Once the header shows more than 8 px, children receive ACTION_CANCEL instead
					// of the move, which ends their own scrolling or pressed state.
					if (pullOffset > 8) {
						event.setAction(MotionEvent.ACTION_CANCEL);
					}

				}
				break;
			default:
				break;
			}
			super.dispatchTouchEvent(event);
		}
		return handled;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		/*
		 * acquire view reference
		 */
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is classified by the first matching interface, in this order; a later
			// child of the same kind replaces an earlier one.
			if (getChildAt(i) instanceof PullableChild) {
				contentView = getChildAt(i);
				pullableContent = (PullableChild) contentView;
			} else if (getChildAt(i) instanceof RefreshIndicator) {
				indicatorView = getChildAt(i);
				indicator = (RefreshIndicator) indicatorView;
			} else if (getChildAt(i) instanceof EmptyStateHandler) {
				emptyChild = getChildAt(i);
				emptyHandler = (EmptyStateHandler) emptyChild;
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The threshold is read once, on the first layout, from the header's measured height, and
		// the header is reset to its idle look at the same time.
		if (!headerMeasured) {
			if (indicator != null) {
				indicator.resetView();
			}
			if (indicatorView != null) {
				refreshThreshold = indicatorView.getMeasuredHeight();
			}
			headerMeasured = true;
		}

		/*
		 * the indicator sits right above the content, both shifted by the pull offset
		 */
		if (indicatorView != null) {
			// A 150 px header at offset 0 spans -150 to 0, fully above view. At offset 150 it
			// spans 0 to 150, and the content starts at 150.
			indicatorView.layout(0, (int) pullOffset - indicatorView.getMeasuredHeight(), indicatorView.getMeasuredWidth(), (int) pullOffset);
		}

		if (contentView != null) {
			contentView.layout(0, (int) pullOffset, contentView.getMeasuredWidth(), (int) pullOffset + contentView.getMeasuredHeight());

		}

	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	/**
	 * Sets the offset to the threshold so the next layout shows the full header, then enters
	 * REFRESHING, which notifies the listener. The call is ignored while a drag has already armed
	 * the refresh.
	 */
	public void startRefresh() {

		if (state != RefreshState.RELEASE_TO_REFRESH) {
			pullOffset = refreshThreshold;
			changeState(RefreshState.REFRESHING);
		}
	}

	public void setOnResetListener(OnResetListener listener) {
		resetListener = listener;
	}

}
