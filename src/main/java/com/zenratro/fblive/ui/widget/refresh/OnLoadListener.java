/*
 * Callback fired when a load-more host starts a load; the host itself is passed in.
 */
package com.zenratro.fblive.ui.widget.refresh;

public interface OnLoadListener<T> {

	void onLoad(T loadMoreHost);
}
