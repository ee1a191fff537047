/*
 * Text body that sets no type code, so type stays 0. All three outputs return the text, or null
 * when there is none.
 */
package com.zenratro.fblive.e.d.message.content;

public class TextMessage extends BaseMessage {
	
	public String text;

	@Override
	public String toJsonPayload() {
		return text == null ? null : text.toString();
	}
	
	@Override
	public String toBriefJson() {
		return text == null ? null : text.toString();
	}

	@Override
	public String getDisplayText(int kind) {
		return text == null ? null : text.toString();
	}
	
}
