/*
 * Receives lifecycle and data events for socket channels and forwards them to the
 * LiveSocketManager singleton. Registration records the channel; activation marks it connected and
 * notifies the listener; going inactive clears the channel and resets the state to disconnected.
 */
package com.zenratro.fblive.socket;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Marked sharable because LiveChannelInitializer adds one static instance of this handler to every
 * pipeline.
 */
@ChannelHandler.Sharable
public class LiveChannelHandler extends SimpleChannelInboundHandler {


	@Override
	protected void channelRead0(ChannelHandlerContext channel, Object o) throws Exception {
		// The cast holds because the StringDecoder ahead of this handler turns each frame into a
		// String.
		sendMessage(channel, (String) o);
	}

	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		super.channelReadComplete(ctx);

	}

	protected void sendMessage(ChannelHandlerContext channel, String o) throws Exception {
		if (LiveSocketManager.getInstance().isCurrentChannel(channel)) { // 只处理当前channel数据
			LiveSocketManager.getInstance().notifyMessage(o);
		}
	}

	@Override
	public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
		super.channelRegistered(ctx);
		LiveSocketManager.getInstance().setChannel(ctx);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		LiveSocketManager.getInstance().resetState();
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		super.channelActive(ctx);
		LiveSocketManager.getInstance().onChannelActive(ctx);
	}

	@Override
	public void channelUnregistered(ChannelHandlerContext channelHandlerContext) throws Exception {
		super.channelUnregistered(channelHandlerContext);
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;
			// If nothing is read within the idle timeout, the connection is closed. Write idleness
			// is swallowed, and any other event is passed on.
			if (e.state() == IdleState.READER_IDLE) {
				LiveSocketManager.getInstance().disconnect();
				return;
			} else if (e.state() == IdleState.WRITER_IDLE) {
				return;
			}
		}
		super.userEventTriggered(ctx, evt);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		ctx.close();
		super.exceptionCaught(ctx, cause);
	}

}
