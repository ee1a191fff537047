/*
 * Reads one vote-ranking entry from the "userInfo" object nested in the given JSON into public
 * fields; a null argument or missing "userInfo" leaves numbers at 0 and strings null, while absent
 * keys inside it give 0 or "".
 */
package com.zenratro.fblive.gift;

import org.json.JSONObject;

public class VoteRankUser {
    public int uid;
    public String nickName;
    public String head;
    public int rank;
    public int voteNum;
    public int down;
    public int up;

    public VoteRankUser(JSONObject json) {
        JSONObject info = json == null ? null : json.optJSONObject("userInfo");
        if (info != null) {
            uid = info.optInt("uid");
            rank = info.optInt("rank");
            voteNum = info.optInt("voteNum");
            nickName = info.optString("nickName");
            head = info.optString("head");
            down = info.optInt("down");
            up = info.optInt("up");
        }
    }
}
