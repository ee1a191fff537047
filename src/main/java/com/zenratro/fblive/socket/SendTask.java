/*
 * Writes one message plus a newline, matching the line framing, through the handler's context so
 * that it passes the StringEncoder.
 */
package com.zenratro.fblive.socket;

import io.netty.channel.ChannelHandlerContext;

final class SendTask implements Runnable
{
	final String message;
	final ChannelHandlerContext channel;

	SendTask(String message, ChannelHandlerContext channel) {
		this.message = message;
		this.channel = channel;
	}

	@Override
	public void run() {
		String delemiter = "\n";
		String msg = message + delemiter;
		channel.writeAndFlush(msg);
	}
}
