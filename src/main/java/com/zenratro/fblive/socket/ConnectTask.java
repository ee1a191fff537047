package com.zenratro.fblive.socket;

import c.a.c.ax;
import c.a.c.cj;
import c.a.c.d.i;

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
		cj group = new i();
		try
		{
			// A new bootstrap is built for every attempt and stored on the owner.
			owner.bootstrap = new c.a.a.d_2();
			owner.bootstrap.a(group);
			owner.bootstrap.a(c.a.c.g.a.d_2.class);
			owner.bootstrap.a(ax.m, true);
			owner.bootstrap.a(ax.d, 20000);
			owner.bootstrap.a(new LiveChannelInitializer());
			owner.bootstrap.d(owner.host, owner.port).f().e().s().f();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Always runs, so every attempt ends with the manager back in DISCONNECTED and exactly
			// one onClosed call.
			group.n();
			owner.setState(LiveSocketManager.STATE_DISCONNECTED);
			owner.handleClosed(reconnect);
		}
	}


}
