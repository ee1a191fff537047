/*
 * User entry with a gold amount and a concerned flag, read from JSON on top of the UserInfo
 * fields.
 */
package com.zenratro.fblive.e.d.room;

import com.zenratro.fblive.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernedItem extends UserInfo {

	private long gold;
	public boolean concerned;

	public ConcernedItem() {
		
	}

	public ConcernedItem(JSONObject json) {
		super(json);
	}

	@Override
	protected void fromJson(JSONObject json) {
		// A null json skips super.fromJson entirely.
		if (json != null) {
			super.fromJson(json);
			
			// "values" supplies the default amount, and a "gold" key, when present, overrides it.
			// Example: values 5 and gold 8 give 8, while values 5 alone gives 5.
			gold = json.optLong("values");
			concerned = json.optBoolean("concerned");
			
			if (json.has("gold")) {
				gold = json.optLong("gold");
			}
		}
	}

	public long getGold() {
		return gold;
	}

	/**
	 * Returns null, not an empty list, for a null array.
	 */
	public static List<ConcernedItem> parseConcernedItems(JSONArray array) {
		List<ConcernedItem> items = null;

		if (array != null) {
			items = new ArrayList<ConcernedItem>();

			for (int i = 0; i < array.length(); ++i) {
				items.add(new ConcernedItem(array.optJSONObject(i)));
			}
		}

		return items;
	}

}
