/*
 * Room member model. Room-specific flags and identity are read from the top-level JSON, while lock
 * state, diamonds used and the profile fields come from the nested "user" object passed up the
 * chain.
 */
package com.zenratro.fblive.model.profile;

import org.json.JSONObject;

/**
 * 在房间获取的成员信息
 */
public class RoomMemberProfile extends DiamondSpenderInfo {
    public RoomMemberProfile(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
            setIdentity(json.optInt("identity"));
            setConcerned(json.optBoolean("concerned"));
            setOwner(json.optBoolean("isowner"));
            setSilence(json.optBoolean("silence"));
            setFriend(json.optBoolean("isFriend"));
            setRoomAdmin(json.optBoolean("isRoomAdmin"));
            setHotUser(json.optBoolean("isHotUser"));
            // If "user" is missing, super.fromJson is never called, so every inherited field stays
            // unset while the room flags are still filled.
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                setLocked(userJson.optInt("locked"));
                super.fromJson(userJson);
            }
        }
    }

    /**
     * identity is kept in this class's own field, and both accessors are overridden so reads and
     * writes go to it rather than to the superclass implementation.
     */
    @Override
    public int getIdentity() {
        return identity;
    }

    @Override
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isConcerned() {
        return concerned;
    }

    public void setConcerned(boolean concerned) {
        this.concerned = concerned;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isRoomAdmin() {
        return roomAdmin;
    }

    public void setRoomAdmin(boolean roomAdmin) {
        this.roomAdmin = roomAdmin;
    }

    public boolean isHotUser() {
        return hotUser;
    }

    public void setHotUser(boolean hotUser) {
        this.hotUser = hotUser;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    private boolean concerned;
    private boolean owner;
    private boolean silence;
    private boolean friend;
    private boolean roomAdmin;
    private boolean hotUser;
    private int locked;
    private int identity;
}
