/*
 * One gift entry read from a JSON object. The keys match the ones GiftRecord stores, including
 * addtime from appendGift. A null object leaves null strings, false and zero.
 */
package com.zenratro.fblive.e.d.message.content;

import org.json.JSONObject;

public class GiftInfo {
	
	public String giftName;
	public String giftImg;
	public String text;
	public boolean giftGiving;
	public long addTime;

	public GiftInfo(JSONObject json) {
		if (json != null) {
			text = json.optString("text");
			giftName = json.optString("giftName");
			giftImg = json.optString("giftImg");
			giftGiving = json.optBoolean("isGiftGiveing");
			addTime = json.optLong("addtime");
		}
	}
	
}
