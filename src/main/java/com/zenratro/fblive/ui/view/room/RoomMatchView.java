/*
 * Shows the current user's standing in a vote match: vote count, rank, and the gap to the next
 * rank up. setVote fills the three text views from a VoteRankUser, and a click listener is
 * attached to the whole view when it is bound.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.VoteRankUser;

public class RoomMatchView extends FrameLayout {
    private TextView ticketText;
    private TextView rankText;
    private TextView distanceText;
    private int arrowState;

    public RoomMatchView(Context context) {
        this(context, null);
    }

    public RoomMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowState = 0;
        LayoutInflater.from(context).inflate(R.layout.room_match, this);
        bindViews();
    }

    private void bindViews() {
        ticketText = (TextView) findViewById(R.id.tv_match_ticket);
        rankText = (TextView) findViewById(R.id.tv_match_rank);
        distanceText = (TextView) findViewById(R.id.tv_match_ticket_distance);
        // The rank text starts with no drawable beside it.
        rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        setOnClickListener(new MatchRankClickListener(this));
    }

    /**
     * A null user leaves the current texts unchanged. A rank below 1 shows the unranked label
     * instead of a number.
     */
    public void setVote(VoteRankUser user) {
        if (user != null) {
            // Vote count followed by a fixed suffix.
            ticketText.setText(user.voteNum + "\u7968");
            if (user.rank < 1) {
                rankText.setText("\u672a\u4e0a\u699c");
            } else {
                rankText.setText(user.rank + "\u540d");
            }
            if (arrowState != 0) {
                arrowState = 0;
                if (arrowState == 1) {
                    rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.live_match_down, 0);
                } else if (arrowState == 2) {
                    rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.live_match_up, 0);
                } else {
                    rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // Rank 1 has nobody above it, so the distance line is hidden and the method returns
            // before writing it.
            if (user.rank == 1) {
                if (distanceText.getVisibility() != View.GONE) {
                    distanceText.setVisibility(View.GONE);
                }
                return;
            }
            // Shows the distance line again, since an earlier rank-1 update may have hidden it.
            if (distanceText.getVisibility() != View.VISIBLE) {
                distanceText.setVisibility(View.VISIBLE);
            }
            distanceText.setText("\u8ddd\u4e0a\u4e00\u540d:\n" + user.up + "\u7968");
        }
    }
}
