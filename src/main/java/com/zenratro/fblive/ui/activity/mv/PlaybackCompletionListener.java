/*
 * Clears the play button's selected state in PreviewVideoActivity when the media player reaches
 * the end of playback.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PreviewSurfaceCallback parent;

    PlaybackCompletionListener(PreviewSurfaceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        parent.activity.playButton.setSelected(false);
    }
}
