/*
 * Handles the nickname update reply: success writes activity.name into the session profile as
 * NICKNAME, sets RESULT_OK and closes the screen, while any result callback toasts its message
 * whatever the status.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.app.Activity;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class UpdateNameCallback extends JsonResponseHandler {
	final UpdateNameActivity activity;

	UpdateNameCallback(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
		// Uses the name captured at click time, which is the value that was sent.
		UserSession.updateProfileText(ProfileField.NICKNAME, activity.name);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		activity.showToast(message);
	}
}
