/*
 * Image message body that serializes its fields through JsonBuilder. It always displays the fixed
 * "[图片]" label, whatever kind is passed in.
 */
package com.zenratro.fblive.e.d.message.content;

import com.zenratro.fblive.network.JsonBuilder;

public class ImageMessage extends BaseMessage {
	
	public String url;
	public String localPath;
	public String description;
	public int width;
	public int height;
	public int quality;
	
	public ImageMessage() {
		// Sets the inherited type code so it is present on every instance.
		type = 102;
	}
	
	@Override
	public String toJsonPayload() {
		// The full payload adds localPath to the fields of the brief form, and quality is written
		// in neither form.
		JsonBuilder json = new JsonBuilder();
		json.put("url", url);
		json.put("description", description);
		json.put("localPath", localPath);
		json.put("width", width);
		json.put("height", height);
		return json.toString();
	}
	
	@Override
	public String toBriefJson() {
		JsonBuilder json = new JsonBuilder();
		json.put("url", url);
		json.put("width", width);
		json.put("height", height);
		json.put("description", description);
		return json.toString();
	}

	@Override
	public String getDisplayText(int kind) {
		return "[图片]";
	}
	
}
