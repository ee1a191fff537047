/*
 * Profile carrying the diamonds a user has used, read from the "diamodused" key, plus a parser
 * that turns a JSON array into such profiles while dropping one user id.
 */
package com.zenratro.fblive.model.profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User info with diamond info
 */
public class DiamondSpenderInfo extends ProfileBase {
    public DiamondSpenderInfo(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
            diamondUsed = json.optLong("diamodused");
            super.fromJson(json);
        }
    }

    public long getDiamondUsed() {
        return diamondUsed;
    }

    public void setDiamondUsed(long diamondUsed) {
        this.diamondUsed = diamondUsed;
    }

    private long diamondUsed;

    /**
     * A null array gives an empty list, and kept entries stay in array order. For ids 5, 7, 5 and
     * myId 5, the result holds only the user with id 7.
     */
    public static List<DiamondSpenderInfo> parseListExcludingId(JSONArray array, int myId) {
        List<DiamondSpenderInfo> users = new ArrayList<>();
        if (array != null) {
            for (int i=0; i<array.length(); i++) {
                JSONObject userJson = array.optJSONObject(i);
                DiamondSpenderInfo user = new DiamondSpenderInfo(userJson);
                if (user.getId() != myId) {
                    users.add(user);
                }
            }
        }
        return users;
    }
}
