/*
 * Account balance figures parsed from JSON; with a null object, every field keeps its zero or
 * false default.
 */
package com.zenratro.fblive.model.account;

import org.json.JSONObject;

public class AccountBalance {
    public long gold;
    public double goldMoney;
    public long goldGift;
    public long goldAward;
    public long goldTotal;
    public long goldAwardTotal;
    public int sun;
    public int sunMoney;
    public String url;
    public boolean weiXinBinded;
    public boolean phoneBinded;
    public long totalGold;

    public AccountBalance(JSONObject json) {
        if (null != json) {
            this.gold = json.optLong("gold", 0);
            // optDouble gives NaN, not 0, when goldMoney is missing.
            this.goldMoney = json.optDouble("goldMoney");
            this.goldGift = json.optLong("goldGift");
            this.goldAward = json.optLong("goldAward");
            this.goldTotal = json.optLong("goldTotal");
            this.goldAwardTotal = json.optLong("goldAwardTotal");
            this.sun = json.optInt("sun");
            this.sunMoney = json.optInt("sunMoney");
            this.url = json.optString("url");
            this.weiXinBinded = json.optBoolean("isWeiXinBinded");
            this.phoneBinded = json.optBoolean("isPhoneBinded");
            // Computed, not read: goldTotal 300 and goldAwardTotal 50 give totalGold 350.
            this.totalGold = goldTotal + goldAwardTotal;
        }
    }
}
