package com.zenratro.fblive.e.d.message;

import java.io.Serializable;

/**
 * One picture of a conversation for the full-screen viewer. The location and view size are those
 * of its bubble on screen, 0 when the bubble was not visible.
 */
public class PictureInfo implements Serializable {

	public String url;
	public String localPath;

	public int imageWidth;
	public int imageHeight;

	public int locationX;
	public int locationY;
	public int viewWidth;
	public int viewHeight;

}
