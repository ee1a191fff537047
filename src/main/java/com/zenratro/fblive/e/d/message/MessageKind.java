/*
 * Plain holder for a message's kind, status and sequence number, with two kind constants.
 */
package com.zenratro.fblive.e.d.message;

public class MessageKind {
	
	public static final int TYPE_PRIMARY = 1;
	public static final int TYPE_SECONDARY = 2;
	
	public int kind;
	public int status;
	public int sequence;
	
}
