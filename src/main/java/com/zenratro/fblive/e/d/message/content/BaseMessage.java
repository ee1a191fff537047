/*
 * Message body contract: a full JSON payload, a brief JSON form and display text for a given kind.
 */
package com.zenratro.fblive.e.d.message.content;

public abstract class BaseMessage {
	
	public int type;
	
	public abstract String toJsonPayload();
	
	public abstract String toBriefJson();
	
	public abstract String getDisplayText(int kind);
	
}
