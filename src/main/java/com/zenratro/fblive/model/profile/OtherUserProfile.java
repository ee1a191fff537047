/*
 * Profile of another user. Relationship flags, lock state, diamonds used and the top-three and
 * visitor lists are read from the JSON, then super.fromJson fills the common ProfileBase and
 * UserInfo fields from the same object.
 */
package com.zenratro.fblive.model.profile;

import com.zenratro.fblive.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public class OtherUserProfile extends ProfileBase {
    public OtherUserProfile(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(JSONObject json) {
        concerned = json.optBoolean("concerned");
        friend = json.optBoolean("isFriend");
        blackListed = json.optBoolean("isBlackList");
        locked = json.optInt("locked");
        diamondUsed = json.optInt("diamodused");
        topThree = UserInfo.parseList(json.optJSONArray("fbtop3"));
        visitors = UserInfo.parseList(json.optJSONArray("visitors"));
        super.fromJson(json);
    }

    public boolean concerned;
    public boolean friend;
    public boolean blackListed;
    public int locked;
    public int diamondUsed;
    public List<UserInfo> topThree;
    public List<UserInfo> visitors;

    public List<UserInfo> getTopThree() {
        return topThree;
    }

}
