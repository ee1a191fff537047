/*
 * Plain text body that sets its type code. Its payload, brief form and display text all return the
 * raw text, which may be null.
 */
package com.zenratro.fblive.e.d.message.content;

public class PlainMessage extends BaseMessage {
	
	public String text;

	public PlainMessage() {
		type = 101;
	}
	
	@Override
	public String toJsonPayload() {
		return text;
	}
	
	@Override
	public String toBriefJson() {
		return text;
	}

	@Override
	public String getDisplayText(int kind) {
		return text;
	}
	
}
