/*
 * One diamond entry with an amount, a status code and a time string, parsed from JSON. MoneyRecord
 * extends it with a money amount and reuses this parsing through the overridable fromJson.
 */
package com.zenratro.fblive.model.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiamondRecord {
	
    private long diamond;

    private int status;

    private String time;

    public DiamondRecord(){

    }

    public DiamondRecord(JSONObject json) {
        fromJson(json);
    }

    /**
     * Called by the JSON constructor. A null object leaves zero and null defaults, and a missing
     * time gives an empty string.
     */
    protected void fromJson(JSONObject json) {
        if (json != null) {
            diamond = json.optLong("diamond");
            status = json.optInt("status");
            time = json.optString("time");

        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    /**
     * Returns an empty list, never null, for a null array; elements keep their array order.
     */
    public static List<DiamondRecord> parseList(JSONArray jsonArray) {
        List<DiamondRecord> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new DiamondRecord(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }
}
