/*
 * Keeps the playback screen in step with the seek bar: dragging updates the elapsed-time text and
 * thin progress bar, and releasing seeks the player. Either way, a visible replay overlay is
 * hidden.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.view.View;
import android.widget.SeekBar;

import com.zenratro.fblive.util.DateUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    ProgressSeekListener(WatchVideoActivty activity) {
        this.activity = activity;
    }

    final WatchVideoActivty activity;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress > 0) {
            // Bar units become player time by scaling the duration, multiplying before dividing to
            // keep integer precision; a progress of 0 leaves the text and thin bar unchanged.
            activity.progressText.setText(DateUtils.formatDuration("mm:ss", activity.playerController.getDuration() * progress / seekBar.getMax()));
            activity.progressBar.setProgress(progress);
        }
        if (activity.replayButton.getVisibility() == View.VISIBLE) {
            activity.replayButton.setVisibility(View.INVISIBLE);
            activity.replayBgView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 25 of max 100 on a duration of 240000 seeks to 60000.
        activity.playerController.seekTo(seekBar.getProgress() * activity.playerController.getDuration() / seekBar.getMax());
        if (activity.replayButton.getVisibility() == View.VISIBLE) {
            activity.replayButton.setVisibility(View.INVISIBLE);
            activity.replayBgView.setVisibility(View.INVISIBLE);
        }
    }
}
