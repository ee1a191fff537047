/*
 * Gift record that parses its text as a JSON object for the display text, gift name and image, and
 * parses its extra as a JSON array of gift entries. parseGifts turns that array into GiftInfo
 * objects and counts the ones marked as giving. appendGift merges a new gift into a record's
 * stored list and hands the result to the new gift through setGifts, which also rewrites extra.
 */
package com.zenratro.fblive.e.d.message.chat;

import android.text.TextUtils;

import com.zenratro.fblive.e.d.message.content.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftRecord extends BaseRecord {
	
	public String giftImg;
	public String giftName;
	public String text2;
	public boolean giving;
	public int givingCount;
	
	public JSONArray gifts = new JSONArray();
	public ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();

	@Override
	public String getContent() {
		return text2;
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		
		// Malformed JSON is printed and skipped, so the earlier parsed fields stay as they were.
		try {
			JSONObject json = new JSONObject(text);
			text2 = json.optString("text");
			giftName = json.optString("giftName");
			giftImg = json.optString("giftImg");
			giving = json.optBoolean("isGiftGiveing");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setExtra(String extra) {
		super.setExtra(extra);
		
		// If parsing fails, gifts keeps its previous array and parseGifts does not run.
		try {
			gifts = new JSONArray(extra);
			parseGifts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONArray getGifts() {
		return gifts;
	}

	public void setGifts(JSONArray gifts) {
		this.gifts = gifts;
		
		if (gifts != null) {
			parseGifts();
			// Calls the base setter so that extra matches the array without parsing it again.
			super.setExtra(gifts.toString());
		}
	}
	
	private void parseGifts() {
		// These are reset first so a repeated parse does not double the count or the list.
		// Example: three entries with two marked giving give three infos and givingCount 2.
		givingCount = 0;
		giftInfos.clear();
		
		for (int i = 0; i < gifts.length(); ++i) {
			JSONObject json = gifts.optJSONObject(i);
			GiftInfo info = new GiftInfo(json);
			if (info.giftGiving) {
				++givingCount;
			}
			giftInfos.add(info);
		}
	}
	
	// Takes the gift list stored in record's extra, appends gift's text stamped with its time, and gives the list to gift.
	public static void appendGift(GiftRecord record, GiftRecord gift) {
		JSONArray gifts = null;
		try {
			String extra;
			// A null record or an empty extra starts a fresh list, and unparsable extra also ends
			// up fresh through the null check below.
			if (record == null || TextUtils.isEmpty(extra = record.getExtra())) {
				
			} else {
				gifts = new JSONArray(extra);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (gifts == null) {
			gifts = new JSONArray();
		}

		try {
			JSONObject json = new JSONObject(gift.getText());
			// The gift's timestamp is stored under addtime, which GiftInfo reads back.
			json.put("addtime", gift.getTimestamp());
			gifts.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		gift.setGifts(gifts);
	}
	
}
