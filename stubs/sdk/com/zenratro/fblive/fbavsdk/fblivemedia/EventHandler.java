// Stand-in for the media SDK's transcoder event handler (AVTrans): passes each message to its listener on the main looper.
package com.zenratro.fblive.fbavsdk.fblivemedia;

public class EventHandler extends CallbackHandler {

    public interface Listener extends CallbackHandler.MessageListener {
    }

    private EventHandler(Listener listener) {
        super(listener);
    }

    public static EventHandler create(Listener listener) {
        return new EventHandler(listener);
    }
}
