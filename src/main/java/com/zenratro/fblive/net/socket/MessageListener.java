/*
 * Receives pushes whose cmd is not handled directly by SocketReceiver, delivered on the main
 * looper.
 */
package com.zenratro.fblive.net.socket;

public interface MessageListener {
    /**
     * 接收到推送消息
     */
	void onMessage(SocketResponse message);
}
