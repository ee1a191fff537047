/*
 * Chat record whose content comes from a BaseMessage that is built from its text.
 */
package com.zenratro.fblive.e.d.message.chat;

import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.e.d.message.content.BaseMessage;

public class ChatMessage extends BaseRecord {

	public BaseMessage message;

	@Override
	public String getContent() {
		return message.getDisplayText(getPosition());
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		
		// Only the first setText builds the message. The index is passed in, so it must be set
		// before this call.
		if (message == null) {
			message = MessageUtils.createMessage(getIndex(), text);
		}
	}
	
	public String getBriefJson() {
		return message != null ? message.toBriefJson() : null;
	}

}
