/*
 * Represents a gift event in a room, adding sender, room, target user, gold and a combo count to
 * the base gift fields. parseFull reads a complete event, keys it by sender, gift and the event's
 * "tag", and sizes the combo from "xnum" when the gift is continued. parseSimple reads a reduced
 * event with a time-based key and a count of one. Both parsers set count equal to total, so
 * isIncomplete only turns true after a caller changes one of them.
 */
package com.zenratro.fblive.gift;

import com.zenratro.fblive.model.UserInfo;

import org.json.JSONObject;

public class GiftCombo extends GiftInfo {
    private UserInfo source;
    private int count;
    private int total;
    private int roomId;
    private int toUid;
    private long gold;
    private String key;

    /**
     * Returns 0 when no sender has been attached.
     */
    public int getSourceId() {
        return source == null ? 0 : source.getId();
    }

    public UserInfo getSource() {
        return source;
    }

    public void setSource(UserInfo source) {
        this.source = source;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isIncomplete() {
        return count < total;
    }

    public static GiftCombo parseFull(JSONObject json) {
        if (json == null) {
            return null;
        }
        GiftCombo gift = new GiftCombo();
        UserInfo entity = new UserInfo(json);
        // The sender is built from the same JSON, then its id is overwritten with "sid".
        entity.setId(json.optInt("sid"));

        gift.setId(json.optInt("gid"));
        gift.setName(json.optString("name"));
        gift.setPrice(json.optInt("price"));
        gift.setContinued(json.optInt("continued"));
        gift.setImg(json.optString("img"));
        gift.setRoomId(json.optInt("roomid"));
        gift.setToUid(json.optInt("touid"));
        gift.setGold(json.optLong("gold"));
        // Key example: sid 12, gid 5 and tag 900 give "12_5_900".
        gift.setKey(entity.getId() + "_" + gift.getId() + "_" + json.optLong("tag"));
        gift.setSource(entity);
        // A continued gift takes its combo size from "xnum", so continued 1 with xnum 10 gives
        // count and total 10; any other value counts as a single gift.
        if (gift.getContinued() == 1) {
            gift.setCount(json.optInt("xnum"));
            gift.setTotal(gift.getCount());
        } else {
            gift.setCount(1);
            gift.setTotal(1);
        }
        return gift;
    }

    public static GiftCombo parseSimple(JSONObject json) {
        if (json == null) {
            return null;
        }
        GiftCombo gift = new GiftCombo();
        UserInfo entity = new UserInfo(json);

        gift.setId(json.optInt("gid"));
        gift.setName(json.optString("name"));
        // Unlike parseFull, a missing "continued" defaults to 1 here, yet count and total stay at
        // 1 regardless.
        gift.setContinued(json.optInt("continued", 1));
        gift.setImg(json.optString("img"));
        gift.setRoomId(json.optInt("roomid"));
        // The current time in milliseconds replaces the tag, so two parses of the same event in
        // different milliseconds get different keys.
        gift.setKey(entity.getId() + "_" + gift.getId() + "_" + System.currentTimeMillis());
        gift.setSource(entity);
        gift.setCount(1);
        gift.setTotal(1);
        return gift;
    }
}
