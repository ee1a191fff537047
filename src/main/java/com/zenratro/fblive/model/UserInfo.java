/*
 * Serializable user profile, filled through setters (as UserDao does) or from server JSON through
 * fromJson. Missing JSON strings become empty and missing numbers become zero. The exception is
 * city, which falls back to the default_city string resource and so needs FBApplication's context.
 * getSex reduces gender modulo 2; UserDao stores that value instead of gender.
 */
package com.zenratro.fblive.model;

import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 5573589887599929118L;

    private int id;
    private String headimg;
    private String bgimg;//背景图
    private String nickname;
    private int gender;
    private String city;
    private String signature;
    private String title;
    private int level;//等级
    private long diamond;

    private int identity;

    public UserInfo(){
    }

    public UserInfo(JSONObject json) {
        fromJson(json);
    }

    /**
     * Overridable parse step that the JSON constructor calls; a null json leaves every field
     * unchanged. A "uid" key, when present, overrides "id": {"id":5,"uid":7} gives id 7.
     */
    protected void fromJson(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            headimg = json.optString("headimg");
            bgimg = json.optString("bgimg");
            nickname = json.optString("nickname");
            gender = json.optInt("gender");
            city = json.optString("city");
            if (TextUtils.isEmpty(city)) {
                city = FBApplication.getContext().getResources().getString(R.string.default_city);
            }
            signature = json.optString("signature");
            title = json.optString("title");
            level = json.optInt("level");
            diamond = json.optLong("diamond");
            identity = json.optInt("identity");
            if (json.has("uid")) {
                setId(json.optInt("uid"));
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Remainder of gender divided by 2: gender 1 or 3 gives 1, and gender 0 or 2 gives 0.
     */
    public int getSex() {
        return gender % 2;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Returns null for a null array, unlike the account parsers, which return an empty list.
     * Otherwise it builds one UserInfo per element, in array order.
     */
    public static List<UserInfo> parseList(JSONArray jsonArray) {
        if (jsonArray != null) {
            List<UserInfo> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new UserInfo(jsonArray.optJSONObject(i)));
            }
            return list;
        }
        return null;
    }
}
