/*
 * Red packet body whose payload is a JSON object of the id, gold, status, text and identity. Its
 * brief form is always null.
 */
package com.zenratro.fblive.e.d.message.content;

import com.zenratro.fblive.network.JsonBuilder;

public class RedPacketMessage extends BaseMessage {
	
	public long redPacketId;
	
	public long gold;
	public int status;
	public String text;
	public int identity;

	public RedPacketMessage() {
		type = 2;
	}
	
	@Override
	public String toJsonPayload() {
		JsonBuilder json = new JsonBuilder();
		// The id is written under the short key "rid".
		json.put("rid", redPacketId);
		json.put("gold", gold);
		json.put("status", status);
		json.put("text", text);
		json.put("identity", identity);
		return json.toString();
	}
	
	@Override
	public String toBriefJson() {
		return null;
	}

	@Override
	public String getDisplayText(int kind) {
		// Kind 402 gives the message that the packet was claimed. Any other kind gives the
		// reminder that a packet is still unclaimed.
		return kind == 402 ? "红包领取成功！" : "您有一个红包未领取！";
	}
	
}
