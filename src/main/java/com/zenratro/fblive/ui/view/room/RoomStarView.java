/*
 * Shows a circular star button with a ripple that starts a one-minute countdown when shown, and
 * sends a vote for the current room when tapped. show starts the countdown only if the view was
 * not already visible; startCountdown resets progress, disables the button and posts the tick task
 * after tickInterval ms, and hide removes that task and stops the ripple. vote also disables the
 * button before its request goes out.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.widget.CircleProgressBar;
import com.zenratro.fblive.ui.widget.RippleView;

public class RoomStarView extends FrameLayout implements View.OnClickListener {

    int progress;
    /**
     * Countdown length in milliseconds, which is one minute.
     */
    int totalDuration = 60 * 1000;
    int tickInterval = 50;
    /**
     * Posted by startCountdown after tickInterval ms and removed by hide.
     */
    Runnable tickRunnable = new StarProgressTask(this);
    BaseRoomActivity activity;


    CircleProgressBar progressBar;
    RippleView rippleView;

    public RoomStarView(Context context) {
        this(context, null);
    }

    public RoomStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_star, this, true);

        if (context instanceof BaseRoomActivity) {
            activity = (BaseRoomActivity) context;
        }

        initViews();
    }

    private void initViews() {
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar_star);
        rippleView = (RippleView) findViewById(R.id.ripple_star);
        rippleView.setRippleCount(1);
        rippleView.setRippleInterval(500);
        rippleView.setIsRing(true);
        progressBar.setOnClickListener(this);
    }

    private void vote() {
        // Disabling first means further taps are ignored while this vote is pending; the request
        // carries the login key and the room id.
        progressBar.setEnabled(false);

        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/live_Vote.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putLong("r", activity.getRoomId());

        HttpHelper.send(builder, new StarVoteCallback(this));
    }

    final void startCountdown() {
        progressBar.setImageResource(R.mipmap.live_star);
        progressBar.setEnabled(false);
        progress = 0;
        progressBar.setProgress(progress);
        postDelayed(tickRunnable, tickInterval);
        rippleView.start();
        setVisibility(View.VISIBLE);
    }

    public void show() {
        // The visibility check means a call while the view is already showing neither restarts the
        // countdown nor resets progress.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            startCountdown();
        }
    }

    public void hide() {
        // Removing the pending tick keeps the countdown from advancing after the view is hidden.
        removeCallbacks(tickRunnable);
        rippleView.stop();
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        vote();
    }

}
