/*
 * Handles the signature update reply: success stores activity.signature as the session's SIGNATURE
 * text, sets RESULT_OK and finishes the screen, while a result callback toasts the message only
 * when the status is 200.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.app.Activity;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class UpdateSignatureCallback extends JsonResponseHandler {
	final UpdateSignatureActivity activity;

	UpdateSignatureCallback(UpdateSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
		// Reads the signature captured at click time, so the session matches what was sent.
		UserSession.updateProfileText(ProfileField.SIGNATURE, activity.signature);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		if (status == 200) {
			activity.showToast(message);
		}
	}
}
