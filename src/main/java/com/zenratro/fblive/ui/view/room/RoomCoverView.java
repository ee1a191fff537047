/*
 * Inflates the room cover layout into itself, keeps the hosting activity when the given context is
 * one, and passes close clicks to a CoverCloseListener built around this view.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;

public class RoomCoverView extends LinearLayout {
    BaseRoomActivity activity;

    public RoomCoverView(Context context) {
        this(context, null);
    }

    public RoomCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only a context that is itself a BaseRoomActivity is kept; a wrapped context leaves
        // activity null.
        if (context instanceof BaseRoomActivity) {
            activity = (BaseRoomActivity) context;
        }

        LayoutInflater.from(context).inflate(R.layout.room_cover, this);
        findViewById(R.id.tv_close).setOnClickListener(new CoverCloseListener(this));
    }
}
