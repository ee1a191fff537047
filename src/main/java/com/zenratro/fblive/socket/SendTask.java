package com.zenratro.fblive.socket;

import c.a.c.as;

final class SendTask implements Runnable
{
	final String message;
	final as channel;

	SendTask(String message, as channel) {
		this.message = message;
		this.channel = channel;
	}

	@Override
	public void run() {
		// Every message gets a trailing "\n". For example, "ping" is written as "ping\n".
		String delemiter = "\n";
		String msg = message + delemiter;
		channel.d(msg);
	}
}
