/*
 * Gives a RecyclerView the same pull and load-more behaviour as RefreshListView. It shows the
 * load-more view as a HeaderFooterRecyclerAdapter footer instead of a list footer view. setAdapter
 * keeps the adapter only when it is of that type. With any other adapter, state changes still
 * update the indicator, but no footer appears. Scroll changes call checkAutoLoad, which fires the
 * OnLoadListener from INIT once the last item is laid out. onLoadResult or finishLoad then moves
 * the state to INIT or NO_MORE_DATA.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;

public class RefreshRecyclerView extends RecyclerView implements LoadMoreHost, PullableChild {

	private View loadMoreView;
	/**
	 * Starts false, so the first move to LOADING actually sets the footer.
	 */
	private boolean footerVisible;
	private LoadMoreIndicator loadMoreIndicator;
	LoadState loadState = LoadState.INIT;

	private boolean autoLoad = true;
	private HeaderFooterRecyclerAdapter headerFooterAdapter;
	private OnLoadListener<RefreshRecyclerView> loadListener;
	private boolean showFooterWhenNoMore;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public boolean isAtTop() {

		// Returns true with no adapter or no items. Returns false when item 0 has no view, meaning
		// it has scrolled out, or when the first child's top is above the edge.
		boolean result = true;
		if (getAdapter() != null) {
			final LayoutManager layoutManager = getLayoutManager();
			if (layoutManager.getItemCount() == 0) {
				result = true;
			} else if (layoutManager.findViewByPosition(0) == null) {
				result = false;
			} else if (getChildAt(0) != null && getChildAt(0).getTop() < 0) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof HeaderFooterRecyclerAdapter) {
			this.headerFooterAdapter = (HeaderFooterRecyclerAdapter) adapter;
		}
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	private void changeLoadState(LoadState state) {
		// The state is stored even without an indicator, so auto-loading stays blocked while
		// LOADING.
		this.loadState = state;
		if (loadMoreIndicator == null) {
			return;
		}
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
			if (this.showFooterWhenNoMore) {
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
	public boolean canPullUp() {
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkAutoLoad();
	}

	@Override
	public void setLoadMoreView(View loadMoreView) {
		// Null is ignored. Unlike RefreshListView, nothing is attached here; the view reaches the
		// screen only when showFooter hands it to the adapter. It must implement
		// LoadMoreIndicator.
		if (loadMoreView == null) {
			return;
		}
		this.loadMoreView = loadMoreView;
		this.loadMoreIndicator = (LoadMoreIndicator) loadMoreView;
		loadMoreView.setOnClickListener(new RefreshRecyclerViewClickListener(this));
	}

	public void setOnLoadListener(OnLoadListener<RefreshRecyclerView> loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onLoadResult(boolean success, boolean showNoMoreView) {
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

	private void checkAutoLoad() {

		if (loadListener != null && loadState == LoadState.INIT && this.autoLoad) {
			final boolean autoLoad = shouldAutoLoad();
			if (autoLoad) {
				triggerLoad();
			}
		}
	}

	private boolean shouldAutoLoad() {
		final LayoutManager layoutManager = getLayoutManager();
		// A load starts when the last position has a laid-out view and the list is not at its top.
		// For example, five items that all fit on screen leave isAtTop true, so nothing loads.
		return layoutManager != null && layoutManager.getItemCount() != 0 && layoutManager.findViewByPosition(layoutManager.getItemCount() - 1) != null && !isAtTop();
	}

	final void triggerLoad() {
		// LOADING is set before the listener runs, so scroll events during onLoad cannot start a
		// second load.
		changeLoadState(LoadState.LOADING);
		loadListener.onLoad(this);
	}

	private void showFooter() {
		if (!this.footerVisible) {
			this.footerVisible = true;
			if (headerFooterAdapter != null) {
				headerFooterAdapter.setFooter(loadMoreView);
			}

		}
	}

	private void hideFooter() {
		if (this.footerVisible) {
			this.footerVisible = false;
			if (headerFooterAdapter != null) {
				// Passing null to setFooter takes the footer out of the adapter.
				headerFooterAdapter.setFooter((View) null);
			}

		}
	}

}
