/*
 * Contract for lists that accept a load-more view and are told the outcome of each load.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.view.View;

public interface LoadMoreHost {

	public enum LoadState {
		INIT(1), LOADING(2), NO_MORE_DATA(3);

		final int code;

		private LoadState(int code) {
			this.code = code;
		}
	}

	void setLoadMoreView(View loadMoreView);

	void onLoadResult(boolean success, boolean showNoMoreView);
}
