/*
 * Fills LiveTimeActivity's today and month live-time views from todayTimes and monthTimes; a
 * missing field shows 0, the optInt default.
 */
package com.zenratro.fblive.ui.activity.user;

import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class LiveTimeCallback extends JsonResponseHandler {
    final LiveTimeActivity activity;

    LiveTimeCallback(LiveTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        ((TextView) activity.findViewById(R.id.tv_today_live_time)).setText(String.valueOf(response.optInt("todayTimes")));
        ((TextView) activity.findViewById(R.id.tv_month_live_time)).setText(String.valueOf(response.optInt("monthTimes")));
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        // Only code 200 shows msg as a toast.
        if (code == 200) {
            activity.showToast(msg);
        }
    }
}
