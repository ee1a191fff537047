/*
 * Hold-to-record voice button. A press starts a MediaRecorder that writes AMR to a new cache file,
 * and a move reports whether the finger has slid above the view. A release stops the recorder and
 * then either deletes the file or hands it to the listener with its length in seconds. The
 * recorder field doubles as the recording flag, so after a failed start there is nothing to stop,
 * and later moves and releases are ignored.
 */
package com.zenratro.fblive.ui.view.chat.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.view.chat.ChatEventListener;

import java.io.File;

/**
 * Press-to-talk panel: records to a file while held and sends it on release; releasing above the
 * view cancels. States go to the listener as ChatEventListener.onVoiceStateChanged describes.
 */
public class ChatAudioView extends TextView {

    /**
     * Recordings shorter than this many milliseconds are deleted and reported as state 3 instead
     * of being sent.
     */
    private static final int MIN_LENGTH_MS = 1000;

    private ChatEventListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancelling;

    public ChatAudioView(Context context) {
        this(context, null);
    }

    public ChatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.voice_press_to_talk);
    }

    public void setOnAudioListener(ChatEventListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger has left through the top edge; a state goes out
                // only when this flips, not on every move.
                boolean cancel = event.getY() < 0;
                if (isRecording() && cancel != cancelling) {
                    cancelling = cancel;
                    notifyState(cancel ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel of the gesture is treated like a release above the view, so the
                // file is discarded.
                stopRecording(event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0);
                break;
        }
        return true;
    }

    private void startRecording() {
        // Each recording gets its own file in the cache directory; only a file that is sent stays
        // in place.
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // no microphone or no permission
            recorder.release();
            recorder = null;
            return;
        }
        // Timed with uptimeMillis, which does not jump when the wall clock is changed.
        startTime = SystemClock.uptimeMillis();
        cancelling = false;
        setPressed(true);
        notifyState(0);
    }

    private void stopRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Measured before stop(), so the length is the whole hold time since recording started.
        long length = SystemClock.uptimeMillis() - startTime;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet
            recorded = false;
        }
        recorder.release();
        recorder = null;
        setPressed(false);
        // Cancel is checked first, so a 0.5 s press released above the view reports 4, not 3.
        if (cancel) {
            file.delete();
            notifyState(4);
        } else if (!recorded || length < MIN_LENGTH_MS) {
            file.delete();
            notifyState(3);
        } else {
            notifyState(5);
            if (listener != null) {
                // Seconds are truncated: a 2900 ms recording is sent as 2, and anything from 1000
                // to 1999 ms is sent as 1.
                listener.sendVoice((int) (length / 1000), file.getAbsolutePath());
            }
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onVoiceStateChanged(state);
        }
    }
}
