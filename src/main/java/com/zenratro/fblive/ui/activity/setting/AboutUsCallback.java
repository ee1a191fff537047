/*
 * Handles the reply that carries the official contact accounts. On success it copies the "qq" and
 * "weixin" values onto the about-us activity, saves both to preferences and asks the activity to
 * display them. On a result callback it toasts the message.
 */
package com.zenratro.fblive.ui.activity.setting;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;

class AboutUsCallback extends JsonResponseHandler {
	final AboutUsActivity activity;

	AboutUsCallback(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json, String statusDesc, Object who) {
		activity.officialQQ = json.optString("qq");
		activity.officialWX = json.optString("weixin");
		PrefsHelper prefs = PrefsHelper.open(activity);
		prefs.putString("officialQQ", activity.officialQQ);
		prefs.putString("officialWX", activity.officialWX);
		activity.showOfficialAccounts();
	}

	@Override
	public void onResult(int status, Integer resultCode, String message) {
		// The message is toasted only when the status is 200; any other status shows nothing here.
		if (status == 200) {
			activity.showToast(message);
		}
	}
}
