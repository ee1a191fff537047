/*
 * Serializable snapshot entry with a title, index, count, URL and selection flag. items is
 * transient, so it is null after deserialization.
 */
package com.zenratro.fblive.e.d.snapshot;

import java.io.Serializable;
import java.util.ArrayList;

public class Snapshot implements Serializable {
	
	private static final long serialVersionUID = 2332791720957683747L;
	
	public String title;
	public int index;
	public int count;
	public String url;
	public boolean selected;
	
	public transient ArrayList<String> items;
	
}
