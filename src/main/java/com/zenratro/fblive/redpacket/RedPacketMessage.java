/*
 * Reads a red packet's id, gold, status, identity and text from the "message" object inside
 * "context" of the given JSON; values are fixed after construction.
 */
package com.zenratro.fblive.redpacket;

import org.json.JSONObject;

public class RedPacketMessage {
    private long rid;
    private long gold;
    private int status;
    private int identity;
    private String text;

    public RedPacketMessage() {
    }

    public RedPacketMessage(JSONObject json) {
        if (json != null) {
            JSONObject context = json.optJSONObject("context");
            // A missing level anywhere on that path leaves numbers at 0 and text null; with
            // "message" present, an absent "text" reads as "".
            if (context != null) {
                JSONObject message = context.optJSONObject("message");
                if (message != null) {
                    rid = message.optLong("rid");
                    gold = message.optLong("gold");
                    status = message.optInt("status");
                    identity = message.optInt("identity");
                    text = message.optString("text");
                }
            }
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

    public String getText() {
        return text;
    }
}
