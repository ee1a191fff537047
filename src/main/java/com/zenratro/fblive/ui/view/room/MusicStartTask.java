/*
 * Sets up the lyrics and then starts playing the music, in that order.
 */
package com.zenratro.fblive.ui.view.room;

class MusicStartTask implements Runnable {
    final RoomMusicView musicView;

    MusicStartTask(RoomMusicView view) {
        this.musicView = view;
    }

    @Override
    public void run() {
        this.musicView.initLyrics();
        this.musicView.startMusic();
    }
}
