/*
 * On the thread whose looper it was created with, turns the player's current position into seek
 * bar progress each time ProgressTask sends it a message.
 */
package com.zenratro.fblive.common.player;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final VideoPlayer player;

    ProgressHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int position = 0;
        if (this.player.player != null) {
            position = this.player.player.getCurrentPosition();
        }

        // The check skips the update until play has recorded a duration, which also avoids
        // dividing by zero. The long arithmetic avoids overflow: position 30000 with a max of 1000
        // and a duration of 120000 gives 250.
        if (this.player.duration > 0) {
            long progress = (long) position * this.player.seekBar.getMax() / this.player.duration;
            this.player.seekBar.setProgress((int) progress);
        }
    }
}
