/*
 * Turns a user's drag on the playback seek bar into a seek by the player.
 */
package com.zenratro.fblive.ui.view.room;

import android.widget.SeekBar;

import com.zenratro.fblive.ui.activity.room.PlaybackRoomActivity;

/**
 * 回放进度改变监听
 */
class OperationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RoomOperationView operationView;

    OperationSeekBarListener(RoomOperationView view) {
        this.operationView = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code are ignored, so setting the bar while playback moves forward never
        // triggers a seek.
        if ((this.operationView.activity instanceof PlaybackRoomActivity) && fromUser) {
            // The seek bar position is scaled per thousand of duration with integer division: a
            // position of 250 with a duration of 60000 gives 15000.
            this.operationView.progress = (seekBar.getProgress() * this.operationView.duration) / 1000;
            this.operationView.updateTimeText();
            this.operationView.playerControl.seekTo((seekBar.getProgress() * this.operationView.duration) / 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
