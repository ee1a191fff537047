/*
 * Reads the songs entered in a match room from server JSON, each with its singer name and song
 * name.
 */
package com.zenratro.fblive.data.model.room.match;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A song entered in a match room, with its singer.
 */
public class MatchSongInfo {

	private String singerName;
	private String songName;

	/**
	 * A null object leaves both names null, and a missing key gives optString's empty-string
	 * default.
	 */
	public MatchSongInfo(JSONObject json) {
		if (json != null) {
			singerName = json.optString("singer");
			songName = json.optString("name");
		}
	}

	public String getSingerName() {
		return singerName;
	}

	public String getSongName() {
		return songName;
	}

	/**
	 * Never returns null: a null array gives an empty list, and a null element becomes an entry
	 * whose names are null.
	 */
	public static List<MatchSongInfo> parseList(JSONArray array) {
		List<MatchSongInfo> items = new ArrayList<MatchSongInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				items.add(new MatchSongInfo(array.optJSONObject(i)));
			}
		}
		return items;
	}
}
