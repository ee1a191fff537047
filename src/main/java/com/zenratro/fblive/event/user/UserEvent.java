/*
 * The payload of postUserEvent. isFriend is copied from the "isFriend" key of data.
 */
package com.zenratro.fblive.event.user;

import com.zenratro.fblive.event.BaseEvent;

import org.json.JSONObject;

public class UserEvent extends BaseEvent {

    public int userId;
    public boolean flagA;
    public boolean isFriend;
    public JSONObject data;
}
