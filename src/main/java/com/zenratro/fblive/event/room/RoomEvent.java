package com.zenratro.fblive.event.room;

import com.zenratro.fblive.model.UserInfo;

public class RoomEvent extends EventMessage {
    public UserInfo callback;

    public RoomEvent(UserInfo callback) {
        super();
        this.callback = callback;
    }
}
