/*
 * Parses the lyrics of the downloaded song file and then hands control back to the view.
 */
package com.zenratro.fblive.ui.view.room;

import com.zenratro.fblive.gift.LyricParser;

import java.io.FileInputStream;
import java.io.IOException;

class MusicLoadTask implements Runnable {
    final RoomMusicView musicView;

    MusicLoadTask(RoomMusicView view) {
        this.musicView = view;
    }

    @Override
    public void run() {
        try {
            this.musicView.lyricData = LyricParser.parse(
                    new FileInputStream(this.musicView.localPath));
            // View.post runs waitTask on the UI thread. If reading the file throws IOException,
            // only the stack trace is printed and waitTask is never posted.
            this.musicView.post(this.musicView.waitTask);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
