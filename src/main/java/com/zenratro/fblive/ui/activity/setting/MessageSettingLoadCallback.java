/*
 * Loads message settings from the server. When the reply has a "msgreceive" key, the whole JSON
 * goes to PushSettings.updateFromJson and the activity reapplies its settings.
 */
package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.notify.PushSettings;

import org.json.JSONObject;

class MessageSettingLoadCallback extends JsonResponseHandler {
	final MessageSettingActivity activity;

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
		// A reply without msgreceive changes nothing, so the settings already on screen stay.
		if (json.has("msgreceive")) {
			PushSettings.updateFromJson(activity, json);
			activity.applySettings();
		}
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		// Only results with status 200 are toasted.
		if (status == 200) {
			activity.showToast(message);
		}
	}

	MessageSettingLoadCallback(MessageSettingActivity activity) {
		this.activity = activity;
	}
}
