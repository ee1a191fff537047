/*
 * Holds a red packet's id, gold, status and identity read from top-level JSON keys; there are no
 * setters, so values are fixed once constructed.
 */
package com.zenratro.fblive.redpacket;

import org.json.JSONObject;

public class RedPacketInfo {
    public static final String ID_KEY = "redpacket_id";
    public static final String STATE_KEY = "redpacket_state";
    public static final String INFO_KEY = "redpacket_info";

    private long rid;
    private long gold;
    private int status;
    private int identity;

    public RedPacketInfo() {
    }

    public RedPacketInfo(JSONObject json) {
        // A null object, like the no-argument constructor, leaves all four at 0; absent keys also
        // read as 0.
        if (json != null) {
            rid = json.optLong("rid");
            gold = json.optLong("gold");
            status = json.optInt("status");
            identity = json.optInt("identity");
        }
    }

    public long getRid() {
        return rid;
    }

    public long getGold() {
        return gold;
    }

    public int getStatus() {
        return status;
    }

    public int getIdentity() {
        return identity;
    }
}
