/*
 * Shows the user's rank and experience progress, first from values cached in the current user's
 * preferences and then from a server request. onCreate calls initViews, which finds the views,
 * measures the bar width and paints the cached values, and then loadRankData sends the request.
 * Its callback gets this activity and reaches the private updateRank through the static showRank,
 * so cached and fresh values both pass through updateRank. Tapping the "see rank" text opens a web
 * page.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ScreenMetrics;

public class MyRankActivity extends BaseActivity implements View.OnClickListener {

    private TextView rankText;
    private TextView rankProgressText;
    private TextView experienceText;
    private TextView myExperienceText;
    private ProgressBar progressBar;
    /**
     * Screen width minus 60 dp, in pixels; updateRank multiplies by it to slide the percentage
     * label along the bar.
     */
    private int progressBarWidth;

    // Lets the request callback reach the private rank update.
    static void showRank(MyRankActivity activity, int rank, long experience, long myExperience) {
        activity.updateRank(rank, experience, myExperience);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MyRankActivity");
        setContentView(R.layout.activity_my_rank);
        initViews();
        loadRankData();
    }

    private void initViews() {
        rankText = (TextView) findViewById(R.id.tv_rank);
        rankProgressText = (TextView) findViewById(R.id.tv_rank_progress);
        experienceText = (TextView) findViewById(R.id.tv_experience);
        myExperienceText = (TextView) findViewById(R.id.tv_my_experience);
        findViewById(R.id.tv_see_rank).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_rank);

        PrefsHelper prefs = PrefsHelper.openCurrentUser(this);
        ScreenMetrics metrics = new ScreenMetrics(this);
        // Must be set before the updateRank call below, or the first label offset would be
        // computed from 0.
        progressBarWidth = metrics.getDisplayMetrics().widthPixels - metrics.dpToPx(60.0F);

        // Fills the page before the request returns; with nothing stored, the zero defaults give
        // rank 0 and 0% through the zero guard in updateRank.
        updateRank(prefs.getInt("rank_rank", 0), prefs.getLong("rank_experience", 0), prefs.getLong("rank_my_experience", 0));
    }

    private void updateRank(int rank, long experience, long myExperience) {
        rankText.setText(String.valueOf(rank));
        // Integer percentage, truncated, with a zero total mapped to 0 instead of dividing by
        // zero; e.g. myExperience 450 of experience 1200 gives 45000 / 1200 = 37.
        int rate = experience == 0 ? 0 : (int) (myExperience * 100 / experience);
        rankProgressText.setText(String.valueOf(rate + "%"));
        experienceText.setText(String.valueOf("/" + experience));
        myExperienceText.setText(String.valueOf(myExperience));
        // The clamp to 0..100 applies only to the bar and the label offset; the percentage text
        // above was already set from the unclamped rate.
        if (rate > 100) {
            rate = 100;
        }
        if (rate < 0) {
            rate = 0;
        }
        progressBar.setProgress(rate);
        // Multiplies before dividing to keep integer precision; e.g. rate 37 on a 1000 px bar
        // gives 37000 / 100 = 370 px.
        rankProgressText.setTranslationX(rate * progressBarWidth / 100);
    }

    private void loadRankData() {
        RequestBuilder request = new RequestBuilder();
        request.setUrl("https://api.server.example/user_MyLevel.ss");
        request.putObject("u", UserSession.getLoginKey());
        // The callback holds this activity and later hands the server values to showRank.
        HttpHelper.send(request, new MyRankCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_rank:
                ActivityLauncher.openWebPage(this, UrlConfig.gradeLevelUrl);
                break;
        }
    }
}
