/*
 * DiamondRecord that also carries a money amount read from the same JSON object.
 */
package com.zenratro.fblive.model.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyRecord extends DiamondRecord {

    public MoneyRecord(){

    }

    /**
     * The implicit super() runs DiamondRecord's no-arg constructor, which parses nothing, so
     * parsing happens once, here, through the overriding fromJson.
     */
    public MoneyRecord(JSONObject json) {
        fromJson(json);
    }
    
    private double money;

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
        	money = json.optDouble("money");
            super.fromJson(json);
        }
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * A static parseList returning List<MoneyRecord> would clash with DiamondRecord.parseList and
     * not compile. A null array gives an empty list.
     */
    public static List<MoneyRecord> parseMoneyRecords(JSONArray jsonArray) {
        List<MoneyRecord> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new MoneyRecord(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }
}
