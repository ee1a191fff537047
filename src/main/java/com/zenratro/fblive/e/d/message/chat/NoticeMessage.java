/*
 * Notice record that shows its text only when index is 3, and otherwise an empty string.
 */
package com.zenratro.fblive.e.d.message.chat;

public class NoticeMessage extends BaseRecord {
	
	public boolean highlighted;

	@Override
	public String getContent() {
		return getIndex() == 3 ? getText() : "";
	}

}
