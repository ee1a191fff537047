/*
 * Turns a ListView into a pullable content child that loads more items when scrolled near its end.
 * A load-more view, set once through setLoadMoreView, lives inside a FrameLayout footer. That
 * footer is added to or removed from the list as the load state changes. Every scroll change calls
 * checkAutoLoad, which fires the OnLoadListener only in INIT. The caller then reports back through
 * onLoadResult or finishLoad: success returns to INIT and failure moves to NO_MORE_DATA.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class RefreshListView extends ListView implements LoadMoreHost, PullableChild {

	private LoadMoreIndicator loadMoreIndicator;
	private FrameLayout footerContainer;
	/**
	 * Only INIT may start a load, so LOADING and NO_MORE_DATA block further loads until
	 * onLoadResult(true).
	 */
	LoadState loadState = LoadState.INIT;
	private boolean autoLoad = true;
	/**
	 * Starts true so that the hideFooter call in setLoadMoreView actually removes the footer it
	 * just added.
	 */
	private boolean footerVisible = true;
	private View loadMoreView;
	private OnLoadListener<RefreshListView> loadListener;
	private boolean showFooterWhenNoMore = false;

	public RefreshListView(Context context) {
		super(context);
		initFooter(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footerContainer = new FrameLayout(context);
	}

	@Override
	public void setLoadMoreView(View loadMoreView) {
		this.loadMoreView = loadMoreView;
		loadMoreIndicator = (LoadMoreIndicator) loadMoreView;
		footerContainer.addView(loadMoreView);
		addFooterView(footerContainer, null, false);
		footerVisible = true;

		loadMoreView.setOnClickListener(new RefreshListViewClickListener(this));

		hideFooter();

	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	private void setLoadMoreVisible(boolean visible) {
		if (visible) {

			// Any earlier copy of the footer is removed first, so it is never added twice.
			removeFooterView(footerContainer);
			addFooterView(footerContainer, null, false);
		} else {
			removeFooterView(footerContainer);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkAutoLoad();
	}

	private void checkAutoLoad() {
		if (loadListener != null && loadState == LoadState.INIT && autoLoad) {
			final boolean shouldLoad = shouldAutoLoad();
			if (shouldLoad) {
				triggerLoad();
			}
		}
	}

	/**
	 * The state becomes LOADING before the listener runs, so scroll events raised during onLoad
	 * cannot start a second load.
	 */
	final void triggerLoad() {
		changeLoadState(LoadState.LOADING);
		loadListener.onLoad(this);
	}

	private void changeLoadState(LoadState state) {
		this.loadState = state;
		switch (state) {
		case INIT:
			loadMoreIndicator.showLoadSuccess();
			hideFooter();
			break;
		case LOADING:
			loadMoreIndicator.showLoading();
			showFooter();
			break;
		case NO_MORE_DATA:
			loadMoreIndicator.showNoMore();
			if (showFooterWhenNoMore) {
				showFooter();
			} else {
				hideFooter();
			}
			break;
		default:
			break;

		}

	}

	@Override
	public void onLoadResult(boolean success, boolean showNoMoreView) {
		// Stored before the state change that reads it. A failed load counts as no more data, and
		// the footer then stays only if showNoMoreView is true.
		this.showFooterWhenNoMore = showNoMoreView;
		if (success) {
			changeLoadState(LoadState.INIT);
		} else {
			changeLoadState(LoadState.NO_MORE_DATA);
		}
	}

	public void finishLoad(boolean success) {
		onLoadResult(success, false);
	}

	/**
	 * The footerVisible check makes repeated show or hide calls do nothing.
	 */
	private void showFooter() {
		if (!footerVisible) {
			footerVisible = true;
			footerContainer.setVisibility(VISIBLE);
			loadMoreView.setVisibility(VISIBLE);
			setLoadMoreVisible(true);
		}
	}

	private void hideFooter() {
		if (footerVisible) {
			footerVisible = false;
			footerContainer.setVisibility(GONE);
			loadMoreView.setVisibility(GONE);
			setLoadMoreVisible(false);
		}
	}

	public void setOnLoadListener(OnLoadListener<RefreshListView> loadListener) {
		this.loadListener = loadListener;
	}

	private boolean shouldAutoLoad() {

		// Example: with 20 items and positions 10 to 18 visible, 18 >= 18 and not all 20 are
		// visible, so a load starts. When all 20 fit on screen the list never loads.
		boolean shouldAutoLoad = (getCount() != 0 && getLastVisiblePosition() >= getCount() - 2 && getLastVisiblePosition() - getFirstVisiblePosition() + 1 != getCount() && !isAtTop());

		return shouldAutoLoad;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}

	@Override
	public boolean isAtTop() {

		// The list counts as at top when there is nothing to scroll, or when the first item is
		// shown with its top not above the list's top edge.
		return getAdapter() == null || getCount() == 0 || (getFirstVisiblePosition() == 0 && (getChildAt(0) == null || getChildAt(0).getTop() >= 0));
	}

}
