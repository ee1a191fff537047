package com.zenratro.fblive.socket;

import c.a.c.aq;
import c.a.c.av;
import c.a.c.bf;
import c.a.c.g.k;
import c.a.d.a.l;

public class LiveChannelInitializer extends av<k> {

	/**
	 * Used for both the read and the write idle time. A change applies only to channels
	 * initialised afterwards.
	 */
	private static int idleTimeoutSeconds = 120;
	private static final c.a.d.a.g.a_2 messageDecoder = new c.a.d.a.g.a_2();
	private static final c.a.d.a.g.b_2 messageEncoder = new c.a.d.a.g.b_2();
	/**
	 * Codec and handler instances are static, so every channel's pipeline shares the same objects.
	 */
	private static final LiveChannelHandler channelHandler = new LiveChannelHandler();

	@Override
	protected void a(k ch) throws Exception {
		bf p = ch.c();
		p.b("framer", new c.a.d.a.k(8192, l.b()));
		p.b("decoder", messageDecoder);
		p.b("encoder", messageEncoder);
		p.b("idleStateHandler", new c.a.d.f.c_2(idleTimeoutSeconds, idleTimeoutSeconds, 0));
		p.b(new aq[]{channelHandler});
	}

	/**
	 * Zero or negative values are ignored, and the previous timeout is kept.
	 */
	public static final void setIdleTimeoutSeconds(int seconds) {
		if (seconds > 0) {
			idleTimeoutSeconds = seconds;
		}
	}

}
