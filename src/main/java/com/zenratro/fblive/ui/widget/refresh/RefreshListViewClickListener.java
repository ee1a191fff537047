/*
 * Click handler that starts a load on the list only while its loadState is INIT; taps in any other
 * state do nothing.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.view.View;

class RefreshListViewClickListener implements android.view.View.OnClickListener{
	final RefreshListView listView;
	
	RefreshListViewClickListener(RefreshListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		if (listView.loadState == LoadMoreHost.LoadState.INIT) {
			listView.triggerLoad();
		}
	}
}
