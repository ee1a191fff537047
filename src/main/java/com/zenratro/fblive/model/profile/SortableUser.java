/*
 * User that sorts by a name string. parseUsersWithPinyin sets that name from
 * PinyinUtils.getSortLetter of the nickname, and compareTo orders users by it with null names
 * first. setName also records the first character as initial.
 */
package com.zenratro.fblive.model.profile;

import android.text.TextUtils;

import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortableUser extends UserInfo implements Comparable<SortableUser> {
    public SortableUser() {

    }

    public SortableUser(JSONObject json) {
        super(json);
    }

    public boolean isConcerned() {
        return concerned;
    }

    public void setConcerned(boolean concerned) {
        this.concerned = concerned;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // A null or empty name leaves initial at its previous value, which is null for a new
        // object.
        if (!TextUtils.isEmpty(name)) {
            this.initial = name.charAt(0);
        }
    }

    public Character getInitial() {
        return initial;
    }

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
            concerned = json.optBoolean("concerned");
            // loaded is true only after fromJson received a non-null object.
            loaded = true;
            super.fromJson(json);
        }
    }

    public boolean loaded;
    public boolean concerned;
    private String name;
    private Character initial;

    /**
     * array must not be null because length() is called on it directly. parseUsers sets no name,
     * so all its users compare as equal.
     */
    public static List<SortableUser> parseUsers(JSONArray array) {
        List<SortableUser> users = new ArrayList<>();
        for (int i=0; i<array.length(); i++) {
            users.add(new SortableUser(array.optJSONObject(i)));
        }
        return users;
    }

    public static List<SortableUser> parseUsersWithPinyin(JSONArray array) {
        List<SortableUser> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            SortableUser user = new SortableUser(array.optJSONObject(i));
            user.setName(PinyinUtils.getSortLetter(user.getNickname()));
            users.add(user);
        }
        return users;
    }

    @Override
    public int compareTo(SortableUser another) {
        return compareByName(another);
    }

    /**
     * A null name sorts before any non-null name, and two null names compare as equal. Otherwise
     * order is String.compareTo, by UTF-16 code unit.
     */
    public int compareByName(SortableUser another) {
        if (this.name == null) {
            return another.name == null ? 0 : -1;
        }
        if (another.name == null) {
            return 1;
        }
        return this.name.compareTo(another.name);
    }
}
