/*
 * Shows the room's header: the user count, a horizontal list of users built from MatchSongInfo
 * items, a share button, and a singer area that opens the singer detail screen for this room.
 * roomHost must be set before initViews, because the share controller is built from it. slideOut
 * and slideIn move the header off and back on using reusable animations.
 */
package com.zenratro.fblive.ui.view.room.match;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.ui.room.RoomUserAdapter;
import com.zenratro.fblive.ui.activity.room.match.MatchRoomHost;
import com.zenratro.fblive.ui.activity.room.match.MatchSingerDetailActivity;
import com.zenratro.fblive.ui.view.room.ShareButtonController;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MatchRoomUsersView
        extends LinearLayout implements View.OnClickListener {
    public MatchRoomUsersView(Context context) {
        this(context, null);
    }

    public MatchRoomUsersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchRoomUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_match_users, this);
        if (context instanceof MatchRoomHost) {
            this.roomHost = (MatchRoomHost) context;
        }
        initViews();
        // Field initializers run before this body, so users is already an empty list when
        // initViews hands it to the adapter.
        loadAnimations();
    }

    private void initViews() {
        userCountView = (TextView) findViewById(R.id.tv_room_user_num);
        RefreshRecyclerView recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview_room_users);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEnabled(false);
        shareController = new ShareButtonController(roomHost, (ImageView) findViewById(R.id.iv_oper_share));
        userAdapter = new RoomUserAdapter(getContext(), users);
        recyclerView.setAdapter(userAdapter);
        findViewById(R.id.match_singer_container).setOnClickListener(this);
    }

    private void loadAnimations() {
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        // Fill-after keeps the header at its slid-out position after the animation ends; slide-in
        // has no fill-after and ends where the view is normally laid out.
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.match_singer_container) {
            Bundle bundle = new Bundle();
            bundle.putLong("roomid", roomHost.getRoomId());
            // Passes the room id under "roomid" and request code 1000, so the result comes back to
            // the host under that code.
            ActivityLauncher.startActivityForResultWithBundle(roomHost, MatchSingerDetailActivity.class, 1000, bundle);
        }
    }

    /**
     * Replaces the held list and hands the new one to the adapter.
     */
    public void setUsers(List<MatchSongInfo> users) {
        this.users = users;
        userAdapter.setItems(users);
    }

    public void slideOut() {
        // reset lets the same Animation object be played again from the start.
        slideOutAnimation.reset();
        startAnimation(slideOutAnimation);
    }

    public void slideIn() {
        slideInAnimation.reset();
        startAnimation(slideInAnimation);
    }

    private ShareButtonController shareController;

    public void resetShare() {
        shareController.reset();
    }

    /**
     * Counts below 1 are ignored, which leaves the old text. From 10000 upward, the count is shown
     * in units of 万 with two decimals: 123456 becomes 12.3456, shown as 12.35万.
     */
    public void setRoomUserCount(int roomUserCount) {
        if (roomUserCount >= 1) {
            if (roomUserCount < 10000) {
                userCountView.setText(String.valueOf(roomUserCount));
            } else {
                float count = roomUserCount / 10000.0F;
                userCountView.setText(String.format("%.2f万", count));
            }
        }
    }

    private TextView userCountView;

    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    private MatchRoomHost roomHost;
    private List<MatchSongInfo> users = new ArrayList<>();
    private RoomUserAdapter userAdapter;
}
