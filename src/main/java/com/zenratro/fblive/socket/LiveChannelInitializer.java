/*
 * Builds each new channel's pipeline in this order: line framing with frames of at most 8192
 * bytes, String decoding and encoding, idle detection, then the shared handler.
 */
package com.zenratro.fblive.socket;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.Delimiters;

public class LiveChannelInitializer extends ChannelInitializer<SocketChannel> {

	private static int idleTimeoutSeconds = 120;
	private static final io.netty.handler.codec.string.StringDecoder messageDecoder = new io.netty.handler.codec.string.StringDecoder();
	private static final io.netty.handler.codec.string.StringEncoder messageEncoder = new io.netty.handler.codec.string.StringEncoder();
	private static final LiveChannelHandler channelHandler = new LiveChannelHandler();

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline p = ch.pipeline();
		p.addLast("framer", new io.netty.handler.codec.DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()));
		p.addLast("decoder", messageDecoder);
		p.addLast("encoder", messageEncoder);
		// Read-idle and write-idle both use the current timeout, 120 seconds unless changed; the 0
		// turns off all-idle detection.
		p.addLast("idleStateHandler", new io.netty.handler.timeout.IdleStateHandler(idleTimeoutSeconds, idleTimeoutSeconds, 0));
		p.addLast(new ChannelHandler[]{channelHandler});
	}

	/**
	 * Ignores zero and negative values; a new value applies only to channels initialized after the
	 * call.
	 */
	public static final void setIdleTimeoutSeconds(int seconds) {
		if (seconds > 0) {
			idleTimeoutSeconds = seconds;
		}
	}

}
