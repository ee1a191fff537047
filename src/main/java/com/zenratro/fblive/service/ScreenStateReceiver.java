/*
 * Ties the socket connection to screen state: screen on enables auto-reconnect and checks the
 * connection at once, while screen off only disables auto-reconnect.
 */
package com.zenratro.fblive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratro.fblive.net.socket.SocketManager;
import com.zenratro.fblive.util.AppLog;

class ScreenStateReceiver extends BroadcastReceiver {

    final CoreService service;

    ScreenStateReceiver(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, including a null one, matches neither branch and does nothing.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            AppLog.info("onReceive:ACTION_SCREEN_ON");
            SocketManager.getInstance().setAutoReconnect(true);
            SocketManager.getInstance().checkAndConnect();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppLog.info("onReceive:ACTION_SCREEN_OFF");
            SocketManager.getInstance().setAutoReconnect(false);
        }
    }
}
