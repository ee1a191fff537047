/*
 * Runs one connection attempt on a pool thread. It builds a fresh Bootstrap and event loop group,
 * connects to the owner's host and port with a 20-second timeout, and blocks until the channel
 * closes. Whether the connect fails or the open channel later closes, the finally block frees the
 * group, marks the owner disconnected and passes the reconnect flag to handleClosed.
 */
package com.zenratro.fblive.socket;

import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

class ConnectTask implements Runnable
{
	final boolean reconnect;
	final LiveSocketManager owner;

	ConnectTask(LiveSocketManager owner, boolean reconnect)
	{
		this.owner = owner;
		this.reconnect = reconnect;
	}

	@Override
	public void run()
	{
		EventLoopGroup group = new NioEventLoopGroup();
		try
		{
			owner.bootstrap = new io.netty.bootstrap.Bootstrap();
			owner.bootstrap.group(group);
			owner.bootstrap.channel(io.netty.channel.socket.nio.NioSocketChannel.class);
			owner.bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
			owner.bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 20000);
			owner.bootstrap.handler(new LiveChannelInitializer());
			owner.bootstrap.connect(owner.host, owner.port).sync().channel().closeFuture().sync();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			group.shutdownGracefully();
			owner.setState(LiveSocketManager.STATE_DISCONNECTED);
			owner.handleClosed(reconnect);
		}
	}


}
