/*
 * Wealth summary read from JSON: a gold total, a count and a list of users parsed from the "list"
 * array. With a null object, gold and count stay 0 and users stays null.
 */
package com.zenratro.fblive.model.profile;

import com.zenratro.fblive.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public class WealthSummary {
    public WealthSummary(JSONObject json) {
        if (json != null) {
            gold = json.optLong("gold");
            count = json.optInt("count");
            users = UserInfo.parseList(json.optJSONArray("list"));
        }
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    private long gold;
    private int count;
    private List<UserInfo> users;
}
