/*
 * Handles the reply to a feedback submission: success toasts a fixed message and closes the
 * feedback screen, while a result callback toasts the server message only when the status is 200.
 */
package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class FeedbackCallback extends JsonResponseHandler {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
		activity.showToast(R.string.feedback_success);
		// Finishing here means the form closes only after the server accepts the feedback.
		activity.finish();
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		if (status == 200) {
			activity.showToast(message);
		}
	}
}
