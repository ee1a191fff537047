/*
 * Recharge option that pairs an int money price with a diamond amount and an id, parsed from JSON.
 */
package com.zenratro.fblive.model.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeItem {

    private int id;
    private int money;
    private long diamond;

    public RechargeItem(){

    }

    public RechargeItem(JSONObject json) {
        fromJson(json);
    }

    /**
     * A null object or a missing key leaves zero. Money is read with optInt, so a value such as
     * 6.5 becomes 6.
     */
    protected void fromJson(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            money = json.optInt("money");
            diamond = json.optLong("diamond");
        }
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    /**
     * id has no setter, so only fromJson assigns it.
     */
    public int getId() {
        return id;
    }

    /**
     * A null array gives an empty list; each element becomes one RechargeItem, in array order.
     */
    public static List<RechargeItem> parseList(JSONArray jsonArray) {
        List<RechargeItem> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new RechargeItem(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }
}
