/*
 * Room entry that extends LiveVideo with a room status read from "roomstatus". parseRoomItems maps
 * a JSON array to a list, which is empty for a null array.
 */
package com.zenratro.fblive.e.d.room;

import com.zenratro.fblive.e.d.live.LiveVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomItem extends LiveVideo {
	
	private int roomStatus;

	public RoomItem() {
		
	}

	public RoomItem(JSONObject json) {
		super(json);
	}

	@Override
	protected void fromJson(JSONObject json) {
		// A null json skips the parsing in LiveVideo and UserInfo as well as this class.
		if (json != null) {
			super.fromJson(json);
			
			roomStatus = json.optInt("roomstatus");
		}
	}

	/**
	 * Returns whatever the inherited getId yields, so the item type and the id are the same value.
	 */
	public int getItemType() {
		return getId();
	}

	public int getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public static List<RoomItem> parseRoomItems(JSONArray array) {
		List<RoomItem> items = new ArrayList<RoomItem>();

		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				items.add(new RoomItem(array.optJSONObject(i)));
			}
		}

		return items;
	}

}
