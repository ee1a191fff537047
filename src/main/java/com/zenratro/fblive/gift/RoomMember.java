/*
 * Extends UserInfo with gold, an identity value and a concerned flag, all read by fromJson before
 * it hands the same JSON to the parent. getIdentity and setIdentity use this class's own field
 * instead of the parent's, and copy builds a new member from a fixed set of properties.
 */
package com.zenratro.fblive.gift;

import com.zenratro.fblive.model.UserInfo;

import org.json.JSONObject;

public class RoomMember extends UserInfo {
    private static final long serialVersionUID2 = 1752414735086958859L;
    private long gold;
    private int identity2;
    public RoomMember() {
    }

    public RoomMember(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(final JSONObject json) {
        // A null object skips the parent's fromJson as well, leaving every field untouched.
        if (json != null) {
            gold = json.optLong("gold");
            identity2 = json.optInt("identity");
            concerned = json.optBoolean("concerned");
            super.fromJson(json);
        }
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    boolean concerned;

    public boolean isConcerned() {
        return concerned;
    }

    @Override
    public int getIdentity() {
        return identity2;
    }

    @Override
    public void setIdentity(int identity) {
        this.identity2 = identity;
    }

    public void setConcerned(boolean concerned) {
        this.concerned = concerned;
    }

    /**
     * Only the properties set below are carried over; anything else keeps the new object's
     * defaults.
     */
    public RoomMember copy() {
        final RoomMember member = new RoomMember();
        member.setId(getId());
        member.setGold(getGold());
        member.setHeadimg(getHeadimg());
        member.setConcerned(isConcerned());
        member.setCity(getCity());
        member.setLevel(getLevel());
        member.setIdentity(getIdentity());
        member.setBgimg(getBgimg());
        member.setDiamond(getDiamond());
        member.setSignature(getSignature());
        member.setNickname(getNickname());
        member.setTitle(getTitle());
        member.setGender(getSex());
        return member;
    }
}
