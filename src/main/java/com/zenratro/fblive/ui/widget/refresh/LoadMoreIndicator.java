/*
 * Display states of a load-more footer: loading, loaded and no more data.
 */
package com.zenratro.fblive.ui.widget.refresh;

public interface LoadMoreIndicator {

	void showLoading();

	void showLoadSuccess();

	void showNoMore();

}
