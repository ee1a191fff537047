/*
 * Common state for one chat record: ids, numeric type, status and position fields, a timestamp,
 * raw text and an extra string. Subclasses decide what getContent shows. Some subclasses override
 * setText or setExtra to parse the raw strings as they are stored.
 */
package com.zenratro.fblive.e.d.message.chat;

import com.zenratro.fblive.model.UserInfo;

public abstract class BaseRecord {

	/**
	 * Public, unlike the other fields, and it has no accessor.
	 */
	public UserInfo item;

	private long id;
	private long senderId;

	private int type;
	private int status;
	private int level;

	private int count;
	private int index;
	private int position;

	private long timestamp;

	private String text;
	private String extra;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long time) {
		this.timestamp = time;
	}

	public String getText() {
		return text;
	}

	/**
	 * Subclasses override this to parse the text, so any caller going through setText also
	 * triggers that parsing.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Returns the text a list shows for this record, and each subclass picks its own source.
	 */
	public abstract String getContent();

}
