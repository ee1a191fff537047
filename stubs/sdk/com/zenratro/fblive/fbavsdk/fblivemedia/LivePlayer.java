// Stand-in for the media SDK's stream player (simpleapp demo): plays nothing, reports 201 on start and 203 on stop.
package com.zenratro.fblive.fbavsdk.fblivemedia;

import com.zenratro.fblive.fbavsdk.fblivemedia.widget.PlayerView;

public class LivePlayer {
    public int nativeId;
    private final PlayerView view;
    private final CallbackHandler handler;

    public LivePlayer(PlayerView view, CallbackHandler.MessageListener listener) {
        this.view = view;
        handler = new CallbackHandler(listener);
    }

    public void start(String url) {
        handler.sendEmptyMessage(201);
    }

    public void restart(String url) {
        start(url);
    }

    public void stop() {
        handler.sendEmptyMessage(203);
    }

    public void pause() {
    }

    public void resume() {
    }

    public double nativeTotalTime(int id) {
        return 0;
    }

    public double nativeCurTime(int id) {
        return 0;
    }

    public int nativeVideoWidth(int id) {
        return 0;
    }

    public int nativeVideoHeight(int id) {
        return 0;
    }

    public void nativeJumpToTime(int id, int ms) {
    }

    /** No video arrives, so a zero size leaves the view as it is. */
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            view.setVideoSize(width, height);
        }
    }
}
