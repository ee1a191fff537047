/*
 * Receives connection lifecycle events from SocketManager, delivered on the main looper.
 */
package com.zenratro.fblive.net.socket;

public interface EventListener {
    void onEvent(SocketResponse.EventType event);
}
