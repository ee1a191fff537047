/*
 * Builds a user record from one JSON object, copying id, avatar, nickname, city, watch count and
 * link, and passing the millisecond "addtime" stamp through DateUtils.formatDate to keep a date
 * string. Getters expose the values, and nothing changes them after construction.
 */
package com.zenratro.fblive.data.model.user;

import com.zenratro.fblive.util.DateUtils;

import org.json.JSONObject;

public class UserInfo {
    private int userId;
    private String headImg;
    private String nickname;
    private String city;
    private String addTime;
    private int watchNumber;
    private String url;

    public UserInfo(JSONObject json) {
        fillFromJson(json);
    }

    /**
     * A null object leaves every field at 0 or null; a present object gives "" for absent string
     * keys and 0 for absent number keys.
     */
    private void fillFromJson(JSONObject json) {
        if (json != null) {
            userId = json.optInt("id");
            headImg = json.optString("headimg");
            nickname = json.optString("nickname");
            city = json.optString("city");
            // A missing "addtime" reaches formatDate as 0.
            addTime = DateUtils.formatDate(new java.util.Date(json.optLong("addtime")), null);
            watchNumber = json.optInt("watchNumber");
            url = json.optString("url");
        }
    }

    public int getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public String getUrl() {
        return url;
    }
}
