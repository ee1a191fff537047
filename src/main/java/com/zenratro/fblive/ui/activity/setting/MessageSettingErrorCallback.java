/*
 * Reply handler for message setting requests where only results matter: success is ignored, and
 * every result callback, whatever its status, toasts the message on the message setting activity.
 */
package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class MessageSettingErrorCallback extends JsonResponseHandler {
	final MessageSettingActivity activity;

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		activity.showToast(message);
	}

	MessageSettingErrorCallback(MessageSettingActivity activity) {
		this.activity = activity;
	}
}
