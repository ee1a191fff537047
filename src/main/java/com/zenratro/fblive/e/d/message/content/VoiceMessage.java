/*
 * Voice body carrying a URL, a local path and a length. It displays a fixed "[语音消息]" label.
 */
package com.zenratro.fblive.e.d.message.content;

import com.zenratro.fblive.network.JsonBuilder;

public class VoiceMessage extends BaseMessage {
	
	public String url;
	public String localPath;
	public int length;
	
	public VoiceMessage() {
		type = 103;
	}
	
	@Override
	public String toJsonPayload() {
		// The full payload adds localPath to the url and length of the brief form.
		JsonBuilder json = new JsonBuilder();
		json.put("url", url);
		json.put("localPath", localPath);
		json.put("length", length);
		return json.toString();
	}
	
	@Override
	public String toBriefJson() {
		JsonBuilder json = new JsonBuilder();
		json.put("url", url);
		json.put("length", length);
		return json.toString();
	}
	
	@Override
	public String getDisplayText(int kind) {
		return "[语音消息]";
	}
	
}
