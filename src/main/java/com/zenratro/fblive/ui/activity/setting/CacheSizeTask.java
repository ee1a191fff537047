/*
 * Works out the cache size text off the main thread with CacheManager.getCacheSize, then writes it
 * into the setting activity's cache size view; doInBackground and onPostExecute only hand off to
 * loadCacheSize and showCacheSize.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.os.AsyncTask;

import com.zenratro.fblive.e.storage.CacheManager;

class CacheSizeTask extends AsyncTask<Object, Object, Object> {
	final SettingActivity activity;

	CacheSizeTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadCacheSize(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCacheSize((String) result);
	}

	protected String loadCacheSize(Object... params) {
		return CacheManager.getCacheSize(activity);
	}

	protected void showCacheSize(String szFileSize) {
		// The result arrives after background work, when the activity may already be gone, so its
		// view is touched only while it is alive.
		if (!activity.isActivityDead()) {
			activity.cacheSizeView.setText(szFileSize);
		}
	}
}
