// Stand-in for the media SDK's event handler: logs each message and passes it to its listener on the main looper.
package com.zenratro.fblive.fbavsdk.fblivemedia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class CallbackHandler extends Handler {
    private final MessageListener listener;

    public CallbackHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("CallbackHandler", "event " + msg.what);
        listener.onMessage(msg.what, msg.obj);
    }

    public interface MessageListener {
        void onMessage(int msgId, Object param);
    }
}
