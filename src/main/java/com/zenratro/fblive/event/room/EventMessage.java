package com.zenratro.fblive.event.room;

import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;

/**
 * A room event on the bus: the overlay manager of the room it is for, its code and its data.
 */
public class EventMessage {
    public RoomOverlayManager manager;
    public int code;
    public Object data;
}
