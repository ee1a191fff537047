/*
 * Reads level, maxExp and exp, caches them in the current user's prefs, and then passes them to
 * MyRankActivity.showRank.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;

class MyRankCallback extends JsonResponseHandler {
    final MyRankActivity activity;

    MyRankCallback(MyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        // Missing fields come back as 0 from optInt and optLong.
        int level = response.optInt("level");
        long upgrade = response.optLong("maxExp");
        long exp = response.optLong("exp");

        // 缓存数据
        PrefsHelper prefs = PrefsHelper.openCurrentUser(activity);
        // The keys do not match the JSON names: maxExp is stored under rank_experience and exp
        // under rank_my_experience.
        prefs.putInt("rank_rank", level);
        prefs.putLong("rank_experience", upgrade);
        prefs.putLong("rank_my_experience", exp);
        MyRankActivity.showRank(activity, level, upgrade, exp);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            activity.showToast(msg);
        }
    }
}
