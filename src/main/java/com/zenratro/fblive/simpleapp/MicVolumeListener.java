/*
 * Passes the live screen's volume bar position to the recorder's microphone volume.
 */
package com.zenratro.fblive.simpleapp;

import android.widget.SeekBar;

class MicVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final LiveActivity activity;

    MicVolumeListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applied on every change, whether made by the user or by code, since fromUser is not
        // checked.
        activity.recorder.setMicVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
