/*
 * Second, delayed half of logout, scheduled by LogoutListener: it closes the loading dialog shown
 * there and then calls UserSession.logout with the setting activity.
 */
package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class LogoutRunnable implements Runnable {
	final LogoutListener listener;

	LogoutRunnable(LogoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog(listener.activity.loadingDialog);
		UserSession.logout(listener.activity);
	}
}
