/*
 * Holds account binding flags for phone, sina, weixin and qq, plus an achievement flag, a diamond
 * balance and the phone number, read from JSON. A null object leaves the numbers at 0 and
 * phoneNumber null.
 */
package com.zenratro.fblive.model.profile;

import org.json.JSONObject;

public class BindingInfo {
    public BindingInfo(JSONObject json) {
        if (json != null) {
            // The flags are stored as ints from optInt, so a missing key reads as 0.
            phoneBound = json.optInt("phone");
            sinaBound = json.optInt("sina");
            weixinBound = json.optInt("weixin");
            qqBound = json.optInt("qq");
            achieved = json.optInt("isAchieved");
            diamond = json.optLong("diamond");
            phoneNumber = json.optString("phoneNumber");
        }
    }

	public int getPhoneBound() {
		return phoneBound;
	}
	public int getSinaBound() {
		return sinaBound;
	}
	public int getWeixinBound() {
		return weixinBound;
	}
	public int getQqBound() {
		return qqBound;
	}

	public int getAchieved() {
        return achieved;
    }

    public void setAchieved(int achieved) {
        this.achieved = achieved;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    private int phoneBound;
	private int sinaBound;
	private int weixinBound;
    private int qqBound;
    private int achieved;
    private long diamond;
    private String phoneNumber;
}
