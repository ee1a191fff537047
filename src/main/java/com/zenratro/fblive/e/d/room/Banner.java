/*
 * Banner entry read from JSON with an image URL and a web URL. parseList maps a JSON array to a
 * list of banners.
 */
package com.zenratro.fblive.e.d.room;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner {

	public String imgUrl;
	public String webUrl;
	public String title;

	public Banner(JSONObject json) {
		if (json != null) {
			// title is not read here, so it stays null unless a caller sets it.
			imgUrl = json.optString("imgUrl");
			webUrl = json.optString("webUrl");
		}
	}

	/**
	 * Never returns null: a null array gives an empty list, and a non-object slot becomes a banner
	 * with null fields.
	 */
	public static List<Banner> parseList(JSONArray array) {
		List<Banner> items = new ArrayList<Banner>();

		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				items.add(new Banner(array.optJSONObject(i)));
			}
		}

		return items;
	}

}
