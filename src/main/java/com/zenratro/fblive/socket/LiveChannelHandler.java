package com.zenratro.fblive.socket;

import c.a.c.aq;
import c.a.c.as;
import c.a.c.ct;
import c.a.d.f.a_2;
import c.a.d.f.b_2;

/**
 * One instance serves every channel, since LiveChannelInitializer keeps it in a static field. It
 * holds no per-connection state; all of that lives in LiveSocketManager.
 */
@aq.a_2
public class LiveChannelHandler extends ct {


	@Override
	protected void a_(as channel, Object o) throws Exception {
		sendMessage(channel, (String) o);
	}

	@Override
	public void a(as ctx) throws Exception {
		super.a(ctx);

	}

	/**
	 * Messages from a channel the manager no longer holds are dropped, so an old connection cannot
	 * feed the listener.
	 */
	protected void sendMessage(as channel, String o) throws Exception {
		if (LiveSocketManager.getInstance().isCurrentChannel(channel)) { // 只处理当前channel数据
			LiveSocketManager.getInstance().notifyMessage(o);
		}
	}

	@Override
	public void b(as ctx) throws Exception {
		super.b(ctx);
		LiveSocketManager.getInstance().setChannel(ctx);
	}

	@Override
	public void c(as ctx) throws Exception {
		super.c(ctx);
		LiveSocketManager.getInstance().resetState();
	}

	@Override
	public void d(as ctx) throws Exception {
		super.d(ctx);
		LiveSocketManager.getInstance().onChannelActive(ctx);
	}

	@Override
	public void e(as channelHandlerContext) throws Exception {
		super.e(channelHandlerContext);
	}

	@Override
	public void a(as ctx, Object evt) throws Exception {
		if (evt instanceof b_2) {
			b_2 e = (b_2) evt;
			// A read timeout drops the connection. A write timeout is swallowed here and not
			// passed on.
			if (e.a() == a_2.READER_IDLE) {
				LiveSocketManager.getInstance().disconnect();
				return;
			} else if (e.a() == a_2.WRITER_IDLE) {
				return;
			}
		}
		super.a(ctx, evt);
	}

	@Override
	public void a(as ctx, Throwable cause) throws Exception {
		ctx.m();
		super.a(ctx, cause);
	}

}
