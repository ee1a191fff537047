/*
 * Bundles a user, a chat record, a timestamp and display counters as public fields with no
 * behavior.
 */
package com.zenratro.fblive.e.d.message;

import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;

public class MessageWrapper {
	
	public UserInfo item;
	public BaseRecord record;
	
	public long timestamp;
	
	public int state;
	public int flags;
	public int position;
	
}
