/*
 * Full user profile base that adds diamond, gold and social counters and a certification string to
 * UserInfo. Subclasses override fromJson, read their own keys and then call super.fromJson, so
 * each level of the chain fills its fields from the same JSON object.
 */
package com.zenratro.fblive.model.profile;

import com.zenratro.fblive.model.UserInfo;

import org.json.JSONObject;

/**
 * The base of full version of user profile
 * can be extended to much user info.
 */
public class ProfileBase extends UserInfo {
    /**
     * Creates a profile with no fields parsed.
     */
    public ProfileBase() {

    }

    public ProfileBase(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(JSONObject json) {
        // A null object is skipped entirely, so neither these fields nor the UserInfo fields are
        // set; numbers stay 0 and certification stays null.
        if (json != null) {
            // Missing numeric keys read as 0 through optLong and optInt.
            totalDiamondUsed = json.optLong("totalDiamodused");
            gold = json.optLong("gold");
            concerns = json.optInt("concerns");
            fans = json.optInt("fans");
            mvs = json.optInt("mvs");
            sun = json.optInt("sun");
            certification = json.optString("certification");
            super.fromJson(json);
        }
    }

    public long getTotalDiamondUsed() {
        return totalDiamondUsed;
    }

    public void setTotalDiamondUsed(long totalDiamondUsed) {
        this.totalDiamondUsed = totalDiamondUsed;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public int getConcerns() {
        return concerns;
    }

    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getMvs() {
        return mvs;
    }

    public void setMvs(int mvs) {
        this.mvs = mvs;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    private long totalDiamondUsed;
    private long gold;
    private int sun;
    private int concerns;
    private int fans;
    private int mvs;
    private String certification;
}
