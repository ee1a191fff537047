/*
 * Holds one live video entry on top of the UserInfo fields and reads it from a JSON object. The
 * JSON constructor only forwards to UserInfo, while fromJson, overridden here, lets UserInfo read
 * its own fields before reading the video fields. parseLiveVideos maps a JSON array to a list of
 * these entries.
 */
package com.zenratro.fblive.e.d.live;

import com.zenratro.fblive.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideo extends UserInfo implements Serializable {

	private static final long serialVersionUID = -8088072488899710890L;

	private long videoId;
	private int type;
	private String subject;
	private String url;
	private long addTime;
	private int playCount;
	private long roomId;
	private boolean concerned;

	public LiveVideo() {

	}

	public LiveVideo(JSONObject json) {
		super(json);
	}

	@Override
	protected void fromJson(JSONObject json) {
		// Runs before the null check, so UserInfo also receives a null json.
		super.fromJson(json);
		
		// Missing keys leave defaults: optLong and optInt give 0, optString gives an empty string,
		// optBoolean gives false.
		if (json != null) {
			// The id is read from the "pid" key.
			videoId = json.optLong("pid");
			type = json.optInt("type");
			subject = json.optString("subject");
			url = json.optString("url");

			type = json.optInt("type");
			playCount = json.optInt("playnum");
			addTime = json.optLong("addtime");
			roomId = json.optLong("roomid");
			concerned = json.optBoolean("concerned");
		}
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public boolean isConcerned() {
		return concerned;
	}

	public void setConcerned(boolean concerned) {
		this.concerned = concerned;
	}

	/**
	 * The result is never null, and a null array gives an empty list. optJSONObject yields null
	 * for a non-object slot, and that null is still passed to the constructor, so the list keeps
	 * one entry per slot.
	 */
	public static List<LiveVideo> parseLiveVideos(JSONArray array) {
		List<LiveVideo> items = new ArrayList<LiveVideo>();

		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				items.add(new LiveVideo(array.optJSONObject(i)));
			}
		}

		return items;
	}

}
