package com.zenratro.fblive.config;

/**
 * Room status values, the next/prev room keys and the list a watch screen was opened from.
 */
public class LiveState {

    /** Values of a room's "roomstatus". */
    public static final int READY = 0;
    public static final int LIVE = 1;
    public static final int OVER = 2;

    /** Keys of the neighbour rooms in a room info reply. */
    public static final String KEY_NEXT_ROOM = "nextroom";
    public static final String KEY_PREV_ROOM = "prevroom";

    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PREV = "prev";

    /** "source" sent with next_Next.ss: the list the room was opened from. */
    public static final int FROM_NEWEST = 1;
    public static final int FROM_RECOMMEND = 2;
    public static final int watchMode = 3;

    private LiveState() {
    }
}
