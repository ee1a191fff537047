/*
 * Opens the live start time screen and immediately requests the time list for the logged-in user,
 * leaving the result to LiveTimeCallback.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;

/**
 * 开播时间列表
 */
public class LiveTimeActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("LiveTimeActivity");
        setContentView(R.layout.activity_live_time);
        loadLiveTimes();
    }

    /**
     * 获取开播时间列表
     */
    private void loadLiveTimes() {
        // Called once from onCreate; this screen has no reload or paging.
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.setUrl("http://api.live.example/user_LiveTimes.ss");
        HttpHelper.send(requestBuilder, new LiveTimeCallback(this));
    }
}
