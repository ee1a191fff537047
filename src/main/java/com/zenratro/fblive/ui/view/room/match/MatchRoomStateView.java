/*
 * Shows the song now being sung, with its singer, its vote count and a countdown ring, plus a vote
 * button that sends a vote request. After a vote, the button is swapped for a "continue" button
 * with a spinning icon and a countdown starting at 30. A repeating update task advances the time
 * display, and a second task, posted on continueTextView, drives the continue countdown. Both
 * tasks and the animator are stopped in stopTimers and on detach.
 */
package com.zenratro.fblive.ui.view.room.match;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.ui.activity.room.match.MatchRoomHost;
import com.zenratro.fblive.ui.widget.CircleProgressBar;

public class MatchRoomStateView extends LinearLayout implements View.OnClickListener {
    public MatchRoomStateView(Context context) {
        this(context, null);
    }

    public MatchRoomStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchRoomStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.room_match_state, this);
        if (context instanceof MatchRoomHost) {
            this.host = (MatchRoomHost) context;
        }
        bindViews();
    }

    private void bindViews() {
        signerNameView = (TextView) findViewById(R.id.tv_signer_name);
        songNameView = (TextView) findViewById(R.id.tv_song_name);
        voteCountView = (TextView) findViewById(R.id.tv_vote_number);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeProgressBar = (CircleProgressBar) findViewById(R.id.progress_bar_time);
        voteContinueContainer = findViewById(R.id.vote_continue_container);
        continueTextView = (TextView) findViewById(R.id.tv_send_continue);
        voteContainer = findViewById(R.id.vote_container);
        // Two full turns every 2 seconds at a constant rate, repeating until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat((ImageView) findViewById(R.id.iv_send_continue), View.ROTATION, 0, 720);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        timeProgressBar.setMax(MAX_DURATION_MS);
        voteContinueContainer.setOnClickListener(this);
        voteContainer.setOnClickListener(this);
    }

    /**
     * Only the alpha changes; layout and visibility are left as they are.
     */
    public void hide() {
        setAlpha(0);
    }

    public void show() {
        setAlpha(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vote_container || v.getId() == R.id.vote_continue_container) {
            submitVote();
        }
    }

    /**
     * The countdown restarts only for a new song (a different id, or no song before); updating the
     * same song refreshes the texts but leaves the running countdown alone. For example,
     * totalDuration 420000 with startTime 60000 gives 360000 left.
     */
    public void setSong(MatchSongInfo song, long totalDuration) {
        if (song == null) {
            currentSong = null;
            setVisibility(GONE);
            removeCallbacks(updateTimeTask);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (currentSong == null || currentSong.getId() != song.getId()) {
                setRemainingTime(totalDuration - song.getStartTime());
            }
            signerNameView.setText(song.getSingerName());
            songNameView.setText(song.getSongName());
            currentSong = song;
        }
    }

    public void setVoteCount(int count) {
        String voteText = count + "票";
        voteCountView.setText(voteText);
    }

    /**
     * Clamped to 0 to 420000. Removing the pending task before posting again keeps a single tick
     * chain running, however often this is called.
     */
    public void setRemainingTime(long remainingTime) {
        if (remainingTime < 0) {
            remainingTime = 0;
        } else if (remainingTime > MAX_DURATION_MS) {
            remainingTime = MAX_DURATION_MS;
        }
        // Despite its name, this field holds milliseconds, as the clamp against MAX_DURATION_MS
        // and the division by 1000 in updateTimeDisplay show.
        this.remainingSeconds = (int) remainingTime;
        removeCallbacks(updateTimeTask);
        updateTimeDisplay();
        postDelayed(updateTimeTask, TICK_INTERVAL_MS);
    }

    public void stopTimers() {
        removeCallbacks(updateTimeTask);
        removeCallbacks(continueCountdownTask);
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimers();
        super.onDetachedFromWindow();
    }

    Runnable updateTimeTask = new UpdateTimeTask(this);
    Runnable continueCountdownTask = new ContinueCountdownTask(this);

    /**
     * The ring shows the time remaining, since its max is MAX_DURATION_MS, but the text shows the
     * time elapsed. With 300000 ms left, 120 s have passed and the text reads 2:00; with 415500 ms
     * left, it reads 0:04.
     */
    final void updateTimeDisplay() {
        timeProgressBar.setProgress(remainingSeconds);
        int elapsedSeconds = (MAX_DURATION_MS - remainingSeconds) / 1000;
        int minutes = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;
        String timeText = minutes + ":" + (seconds > 9 ? seconds : ("0" + seconds));
        timeView.setText(timeText);
    }

    private void submitVote() {
        // Users who are not logged in are sent to the login screen and no vote is sent.
        if (!UserSession.isLoggedIn()) {
            ActivityLauncher.startActivity(getContext(), LoginActivity.class);
        } else {
            MatchSongInfo currentSong = host.getCurrentSong();
            if (currentSong != null) {
                long currentTime = System.currentTimeMillis();
                // more than 6 s since the last click starts a new vote series
                if (currentTime - lastClickTime > 6000) {
                    // lastClickTime starts at 0, so the first click always starts a series; within
                    // a series, "tag" keeps the series start time and voteCount is not changed
                    // here.
                    lastVoteTime = currentTime;
                    voteCount = 1;
                }
                lastClickTime = currentTime;
                RequestBuilder request = new RequestBuilder();
                request.setUrl("http://api.service.example/channel_Vote.ss");
                request.putObject("u", (Object) UserSession.getLoginKey());
                request.putObject("tu", currentSong.getId());
                request.putObject("r", host.getRoomId());
                request.putObject("xnum", voteCount);
                request.putObject("tag", lastVoteTime);
                HttpHelper.send(request, voteListener);
                voteContainer.setVisibility(GONE);
                voteContinueContainer.setVisibility(VISIBLE);
                // Each click resets the continue countdown to 30 and restarts its task, so only
                // one countdown chain is pending.
                continueCountdown = 30;
                continueTextView.setText(String.valueOf(continueCountdown));
                continueTextView.removeCallbacks(continueCountdownTask);
                continueTextView.postDelayed(continueCountdownTask, 200);
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                }
            }
        }
    }

    private JsonResponseHandler voteListener = new VoteResponseListener(this);

    long lastVoteTime;
    int voteCount;
    int continueCountdown = 30;

    /**
     * Puts back the plain vote button and starts a fresh series: count 1, stamped with the current
     * time.
     */
    public final void resetVoteButton() {
        voteContainer.setVisibility(VISIBLE);
        voteContinueContainer.setVisibility(GONE);
        rotateAnimator.cancel();
        voteCount = 1;
        continueTextView.setRotation(0);
        lastVoteTime = System.currentTimeMillis();
    }

    private TextView signerNameView;
    private TextView songNameView;
    private TextView voteCountView;
    private TextView timeView;
    private CircleProgressBar timeProgressBar;
    private ObjectAnimator rotateAnimator;
    private View voteContainer;
    private View voteContinueContainer;

    TextView continueTextView;

    private MatchSongInfo currentSong;

    private long lastClickTime;

    int remainingSeconds;

    MatchRoomHost host;

    private static final int TICK_INTERVAL_MS = 1000;

    /**
     * Upper bound, in milliseconds, for both the ring's max and the clamp in setRemainingTime.
     */
    private static final int MAX_DURATION_MS = 420000;
}
