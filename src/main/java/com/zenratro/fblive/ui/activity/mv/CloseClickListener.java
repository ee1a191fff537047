/*
 * Finishes the owning VideoActivity when the attached view is clicked.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VideoActivity activity;

	CloseClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
