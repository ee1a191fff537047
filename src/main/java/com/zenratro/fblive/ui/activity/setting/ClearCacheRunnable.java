package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.e.storage.CacheManager;

class ClearCacheRunnable implements Runnable {
	final ClearCacheListener listener;

	ClearCacheRunnable(ClearCacheListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs off the UI thread when submitted by ClearCacheListener, using the setting activity
		// reached through that listener.
		CacheManager.initCaches(listener.activity);
	}
}
