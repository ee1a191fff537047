/*
 * Click handler that confirms cache clearing: it shows "0B" at once, runs ClearCacheRunnable on
 * the application's executor, closes the confirmation dialog and toasts success, without waiting
 * for clearing to finish.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class ClearCacheListener implements OnClickListener {
	final SettingActivity activity;

	ClearCacheListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cacheSizeView.setText("0B");
		FBApplication.executor.execute(new ClearCacheRunnable(this));
		DialogUtils.dismissDialog(activity.clearCacheDialog);
		activity.showToast("清除缓存成功");
	}
}
