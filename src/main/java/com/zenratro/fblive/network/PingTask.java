package com.zenratro.fblive.network;

import com.zenratro.fblive.FBApplication;

/**
 * Pings a host off the main thread and reports the result on the main thread.
 */
public class PingTask extends Thread {

    private final String host;

    public PingTask(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        final boolean success = NetworkUtils.pingHost(host);
        FBApplication.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                onPingComplete(success);
            }
        });
    }

    protected void onPingComplete(boolean success) {
    }
}
