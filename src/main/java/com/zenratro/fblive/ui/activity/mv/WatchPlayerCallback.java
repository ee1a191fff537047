/*
 * Relays player events to the video activity. Readiness shows the duration and drops the loading
 * view. The end of playback either loops in full-screen mode or leaves a replay overlay, and an
 * error shows a toast and pauses.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.player.PlayerCallback;
import com.zenratro.fblive.util.DateUtils;

class WatchPlayerCallback implements PlayerCallback {

    final WatchVideoActivty activity;

    WatchPlayerCallback(WatchVideoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerReady() {
        activity.durationText.setText(DateUtils.formatDuration("mm:ss", activity.playerController.getDuration()));
        activity.loadingAnimation.stop();
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerEnd() {
        // Full-screen playback loops by seeking to the start and playing again.
        if (activity.fullScreen) {
            activity.playerController.seekTo(0);
            activity.play();
        } else {
            activity.playerController.pause();
            // The bar is filled first: its change listener hides the replay button.
            activity.seekBar.setProgress(activity.seekBar.getMax());
            activity.progressBar.setProgress(activity.progressBar.getMax());
            activity.replayButton.setVisibility(View.VISIBLE);
            activity.replayBgView.setVisibility(View.VISIBLE);
            // The seek controls give way to the thin bar and the play button is deselected, so the
            // ended state looks paused.
            activity.seekbarContent.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.playOrPauseView.setSelected(false);
        }
    }

    @Override
    public void onPlayError() {
        activity.showToast(R.string.video_open_error);
        activity.pause();
    }
}
