/*
 * Listener for the socket manager's connect, line-received and close events.
 */
package com.zenratro.fblive.socket;

public interface SocketCallback {

	void onConnected();

	void onMessage(String message);

	void onClosed(boolean reconnect);

}
