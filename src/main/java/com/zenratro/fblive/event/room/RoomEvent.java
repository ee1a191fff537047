/*
 * An EventMessage that also carries the UserInfo passed to postRoomEventWithCallback.
 */
package com.zenratro.fblive.event.room;

import com.zenratro.fblive.model.UserInfo;

public class RoomEvent extends EventMessage {
    public UserInfo userInfo;

    public RoomEvent(UserInfo userInfo) {
        super();
        this.userInfo = userInfo;
    }
}
