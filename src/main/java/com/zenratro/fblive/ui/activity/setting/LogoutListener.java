/*
 * Click handler that confirms logout: it shows the loading dialog, calls activity.logout, closes
 * and clears the quit dialog, then schedules LogoutRunnable.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenratro.fblive.ui.dialog.DialogUtils;

class LogoutListener implements OnClickListener {
	final SettingActivity activity;

	LogoutListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// logout
		DialogUtils.showDialog(activity.loadingDialog, activity);
		activity.logout();
		DialogUtils.dismissDialog(activity.quitDialog);
		activity.quitDialog = null;
		// Posting through cacheSizeView runs LogoutRunnable on the main thread after 1000 ms, and
		// the loading dialog stays up until then.
		activity.cacheSizeView.postDelayed(new LogoutRunnable(this), 1000);
	}
}
