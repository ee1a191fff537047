/*
 * Inflates a layout showing a song's name and how many are still waiting. A null song leaves the
 * old name in place, and setRemainingCount wraps the count in a fixed prefix and suffix, so 3 is
 * shown as 还有:3位.
 */
package com.zenratro.fblive.ui.view.room.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;

public class MatchRoomSingerStateView extends LinearLayout {
    public MatchRoomSingerStateView(Context context) {
        this(context, null);
    }

    public MatchRoomSingerStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchRoomSingerStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.room_match_singer_state, this);
        bindViews();
    }

    private void bindViews() {
        songNameView = (TextView) findViewById(R.id.tv_song_name);
        orderView = (TextView) findViewById(R.id.tv_order);
    }

    public void setSongInfo(MatchSongInfo song) {
        if (song != null) {
            songNameView.setText(song.getSongName());
        }
    }

    public void setRemainingCount(int count) {
        String content = "还有:" + count + "位";
        orderView.setText(content);
    }

    private TextView songNameView;
    private TextView orderView;
}
