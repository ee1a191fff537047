/*
 * Keeps a screen on/off receiver registered for as long as the service exists, and asks
 * SocketManager to connect each time the service is started.
 */
package com.zenratro.fblive.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenratro.fblive.net.socket.SocketManager;

/**
 * Lives as long as the app: follows the screen going on and off and keeps the socket connected.
 */
public class CoreService extends Service {

    private ScreenStateReceiver screenStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime, so the receiver
        // is registered here and not in the manifest.
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SocketManager.getInstance().checkAndConnect();
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand and its connect check again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
