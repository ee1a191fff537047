/*
 * Holds one shared socket connection and its state (disconnected, connecting, connected), which
 * changes under lock. connect records the host and port and starts a ConnectTask on the pool.
 * LiveChannelHandler then supplies the live context and marks it connected, and when the channel
 * closes, ConnectTask marks it disconnected and calls the listener. sendMessage queues each line
 * as a SendTask on the same pool, and incoming lines reach the listener through notifyMessage.
 */
package com.zenratro.fblive.socket;

import android.text.TextUtils;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveSocketManager {

	/**
	 * One pool serves both ConnectTask, which holds a thread for as long as its channel stays
	 * open, and every SendTask.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5, new SocketThreadFactory());
	private static final Object lock = new Object();
	static int STATE_DISCONNECTED = 0;
	private static int STATE_CONNECTING = 1;
	private static int STATE_CONNECTED = 2;
	private static LiveSocketManager instance;


	public static LiveSocketManager getInstance()
	{
		if (instance == null)
			instance = new LiveSocketManager();
		return instance;
	}

	private SocketCallback listener;
	private volatile ChannelHandlerContext channel;
	private volatile int state = STATE_DISCONNECTED;
	io.netty.bootstrap.Bootstrap bootstrap;
	String host;
	int port;

	private LiveSocketManager()
	{
	}

	public void setListener(SocketCallback callback)
	{
		listener = callback;
	}

	/**
	 * The check and the switch to connecting happen together under lock, so a second call made
	 * while connecting or connected returns without starting another task.
	 */
	private void startConnection(boolean reconnect)
	{
		synchronized (lock)
		{
			if (state != STATE_DISCONNECTED)
				return;
			state = STATE_CONNECTING;
		}
		executor.execute(new ConnectTask(this, reconnect));
	}

	public void connect(String host, int port)
	{
		this.host = host;
		this.port = port;
		startConnection(false);
	}

	public void reconnect()
	{
		// Does nothing until connect has supplied a non-empty host and a positive port.
		if (!TextUtils.isEmpty(host) && port > 0)
			startConnection(true);
	}

	/**
	 * Closing the channel ends ConnectTask's wait on the close future, and its finally block then
	 * reports onClosed.
	 */
	public void disconnect()
	{
		ChannelHandlerContext c = channel;
		if (c != null)
		{
			c.close();
			channel = null;
		}
	}

	void setState(int state)
	{
		synchronized (lock)
		{
			this.state = state;
		}
	}

	public boolean isConnected()
	{
		ChannelHandlerContext c = channel;
		return c != null && c.channel().isActive();
	}

	public boolean isConnecting()
	{
		synchronized (lock)
		{
			return state == STATE_CONNECTING;
		}
	}

	boolean isCurrentChannel(ChannelHandlerContext channel)
	{
		return this.channel == channel;
	}

	private static void writeMessage(ChannelHandlerContext channel, String message)
	{
		if (message == null)
			return;

		try
		{
			executor.submit(new SendTask(message, channel));
		}
		catch (Exception e)
		{

		}
	}

	public void sendMessage(String message)
	{
		writeMessage(channel, message);
	}

	void notifyMessage(String message)
	{
		if (listener != null)
			listener.onMessage(message);
	}

	void setChannel(ChannelHandlerContext c)
	{
		this.channel = c;
	}

	void resetState()
	{
		channel = null;
		setState(STATE_DISCONNECTED);
	}

	void onChannelActive(ChannelHandlerContext c)
	{
		this.channel = c;
		setState(STATE_CONNECTED);
		if (listener != null) {
			listener.onConnected();
		}
	}

	void handleClosed(boolean reconnect)
	{
		channel = null;
		setState(STATE_DISCONNECTED);
		if (listener != null)
			listener.onClosed(reconnect);
	}

}
