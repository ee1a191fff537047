/*
 * Runs every 100 ms on VideoPlayer's Timer thread and asks ProgressHandler to update the seek bar.
 */
package com.zenratro.fblive.common.player;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

    final VideoPlayer player;

    ProgressTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (this.player.player != null) {
            try {
                if (!this.player.player.isPlaying()) {
                    return;
                }
                // The update is skipped while the user holds the seek bar, so the drag is not
                // overwritten.
                if (this.player.seekBar.isPressed()) {
                    return;
                }
                // Any exception, such as one from isPlaying on a player in an invalid state, is
                // dropped and the tick is skipped.
                this.player.progressHandler.sendEmptyMessage(0);
            }
            catch (Exception ignored) {
            }
        }
    }
}
