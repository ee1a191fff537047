/*
 * Click handler for the recycler view that calls triggerLoad only while its loadState is INIT, so
 * clicks during any other load state are ignored.
 */
package com.zenratro.fblive.ui.widget.refresh;

import android.view.View;

class RefreshRecyclerViewClickListener implements android.view.View.OnClickListener{
	final RefreshRecyclerView recyclerView;
	
	RefreshRecyclerViewClickListener(RefreshRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public void onClick(View v) {
		if (recyclerView.loadState == LoadMoreHost.LoadState.INIT) {
			recyclerView.triggerLoad();
		}
	}
}
