package com.zenratro.fblive.config.push;

/**
 * Extra keys of the intents a push notification starts.
 */
public class PushConstants {

    /** Int extra: 1 chat, 2 dynamic messages, 3 new friends, 4 chat of type 4. */
    public static final String pushType = "push_type";

    private PushConstants() {
    }
}
