// Stand-in for the media SDK's recorder (camera, beauty, RTMP push, music mixing): pushes and mixes nothing.
package com.zenratro.fblive.fbavsdk.fblivemedia;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.zenratro.fblive.fbavsdk.fblivemedia.widget.LiverView;
import com.zenratro.fblive.fbavsdk.fblivemedia.widget.SurfaceTextureCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Reports 101 and a snapshot (9527) on start, 400 on stop and 105/106/107 for music, and keeps the mix settings it is given. */
public class LiveRecord implements SurfaceTextureCallback {
    public int nativeId;
    private final LiverView view;
    private final CallbackHandler handler;
    private int micVolume = 100;
    private int musicVolume = 100;
    private boolean musicLoaded;
    private long musicLength;
    private long musicPlayed;
    /** -1 while the music isn't playing. */
    private long musicStartedAt = -1;

    public LiveRecord(LiverView view, CallbackHandler.MessageListener listener) {
        this.view = view;
        handler = new CallbackHandler(listener);
        view.setEventHandler(handler);
        view.setSurfaceTextureCallback(this);
    }

    /** Connects, then hands over a snapshot of the first frame (9527): black, as the device has no camera. */
    public void start(String url) {
        handler.sendEmptyMessage(101);
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.RGB_565);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        handler.obtainMessage(9527, jpeg.toByteArray()).sendToTarget();
    }

    public void stop() {
        stopMusic();
        handler.sendEmptyMessage(400);
    }

    public void pause() {
        view.pauseCamera();
    }

    public void resume() {
        view.resumeCamera();
    }

    public void beauty(boolean on) {
    }

    public void flash(boolean on) {
    }

    public void camera(boolean front) {
        view.switchCamera(!front);
    }

    public int getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(int volume) {
        micVolume = volume;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setMusicPitch(int pitch) {
    }

    public void SetVoiceEffects(int type, String data) {
    }

    public void playMusic(String path) {
        stopMusic();
        if (path == null || !new File(path).exists()) {
            handler.obtainMessage(106, path).sendToTarget();
            return;
        }
        musicLength = lengthOf(path);
        musicLoaded = true;
        handler.sendEmptyMessage(105);
        resumeMusic();
    }

    public void stopMusic() {
        pauseMusic();
        musicLoaded = false;
        musicPlayed = 0;
    }

    public void pauseMusic() {
        musicPlayed = (long) nativeCurTime(nativeId);
        musicStartedAt = -1;
        handler.removeMessages(107);
    }

    public void resumeMusic() {
        if (musicLoaded && musicStartedAt < 0) {
            musicStartedAt = SystemClock.uptimeMillis();
            handler.sendEmptyMessageDelayed(107, musicLength - musicPlayed);
        }
    }

    /** Milliseconds played. */
    public double nativeCurTime(int id) {
        return musicStartedAt < 0 ? musicPlayed
                : Math.min(musicLength, musicPlayed + SystemClock.uptimeMillis() - musicStartedAt);
    }

    /** The music's length in milliseconds, 0 when the file doesn't tell it. */
    public double nativeTotalTime(int id) {
        return musicLength;
    }

    private static long lengthOf(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Long.parseLong(length);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public int onDrawFrame(int inputTextureId, int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        return inputTextureId;
    }
}
