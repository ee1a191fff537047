/*
 * Extends LiveVideo with gold, a praise count, a room status and an admin flag. The JSON
 * constructor runs fromJson, which fills the parent's fields first and then these four.
 */
package com.zenratro.fblive.gift;

import com.zenratro.fblive.e.d.live.LiveVideo;

import java.io.Serializable;

import org.json.JSONObject;

public class RoomDetail extends LiveVideo implements Serializable {
    private long gold;
    private int praiseNum;
    private int roomStatus;
    private boolean isRoomAdmin;
    private static final long SERIAL_VERSION = 2427237136593929693L;

    public RoomDetail() {
    }
    public RoomDetail(JSONObject json) {
        fromJson(json);
    }
    @Override
    protected void fromJson(JSONObject json) {
        // A null object still reaches the parent's fromJson; only the four fields here are guarded
        // and stay 0 or false.
        super.fromJson(json);
        if (json != null) {
            gold = json.optLong("gold");
            praiseNum = json.optInt("praisenum");
            roomStatus = json.optInt("roomstatus");
            // optBoolean gives false when "isRoomAdmin" is absent.
            isRoomAdmin = json.optBoolean("isRoomAdmin");
        }
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin;
    }

    public void setRoomAdmin(boolean roomAdmin) {
        isRoomAdmin = roomAdmin;
    }
}
