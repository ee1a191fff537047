/*
 * User summary: a view count, a distribution value, a signed flag and the top three users are read
 * from JSON before ProfileBase fills the shared profile fields. The fields are public and are also
 * exposed through getters and setters.
 */
package com.zenratro.fblive.model.profile;

import com.zenratro.fblive.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public class UserSummary extends ProfileBase {
    public UserSummary(JSONObject json) {
        super(json);
    }

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public List<UserInfo> getTopThree() {
        return topThree;
    }

    public void setTopThree(List<UserInfo> topThree) {
        this.topThree = topThree;
    }

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
            viewed = json.optInt("viewed");
            distribution = json.optInt("distribution");
            signed = json.optBoolean("signed");
            // topThree is read from the "fbtop3" array through UserInfo.parseList; a null JSON
            // object leaves it null.
            topThree = UserInfo.parseList(json.optJSONArray("fbtop3"));
            super.fromJson(json);
        }
    }

    public int viewed;
    public int distribution;
    public boolean signed;
    public List<UserInfo> topThree;
}
