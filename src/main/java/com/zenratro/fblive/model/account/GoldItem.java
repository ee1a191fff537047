/*
 * Gold package entry that pairs an id with a gold amount and a diamond amount, parsed from JSON
 * singly or as a list.
 */
package com.zenratro.fblive.model.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldItem {

	private int id;

    private long gold;

    private long diamond;

    public GoldItem(){

    }

    public GoldItem(JSONObject json) {
        fromJson(json);
    }

    /**
     * Missing keys leave 0, and a null object leaves every field at its default.
     */
    protected void fromJson(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            gold = json.optLong("gold");
            diamond = json.optLong("diamond");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    /**
     * A null array gives an empty list; each element becomes one GoldItem, in array order.
     */
    public static List<GoldItem> parseList(JSONArray jsonArray) {
        List<GoldItem> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new GoldItem(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }
}
