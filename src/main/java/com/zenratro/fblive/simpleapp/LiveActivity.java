/*
 * Runs a push stream from the camera view and maps each button to a LiveRecord control. Streaming
 * starts in onCreate to a fixed RTMP address. Each toggle button flips a local boolean and passes
 * the new value to the recorder, so these booleans are the only record of the current settings.
 * The stream is paused in onStop and resumed in onResume, and voice effects returned by
 * AudioParamsActivity are applied to the recorder.
 */
package com.zenratro.fblive.simpleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.zenratro.fblive.fbavsdk.fblivemedia.CallbackHandler;
import com.zenratro.fblive.fbavsdk.fblivemedia.LiveRecord;
import com.zenratro.fblive.fbavsdk.fblivemedia.widget.LiverView;

public class LiveActivity extends Activity implements View.OnClickListener, CallbackHandler.MessageListener {

    private static final String TAG = "LiveActivity-java";

    private static String defaultUrl = "rtmp://push.streaming.example/live/fb";

    LiveRecord recorder;
    private boolean beautyOn = true;
    private boolean flashOn = false;
    private boolean cameraOn = true;
    private boolean musicOn = false;
    private boolean paused = false;
    /**
     * Marks a pause made by onStop rather than by the pause button, so onResume undoes only its
     * own pause and a stream the user paused stays paused after returning.
     */
    private boolean pausedByStop = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        LiverView liverView = (LiverView) findViewById(R.id.live_view);
        recorder = new LiveRecord(liverView, this);

        findViewById(R.id.live_sxt).setOnClickListener(this);
        findViewById(R.id.live_my).setOnClickListener(this);
        findViewById(R.id.live_bz).setOnClickListener(this);
        findViewById(R.id.live_zt).setOnClickListener(this);
        findViewById(R.id.live_tz).setOnClickListener(this);
        findViewById(R.id.live_flash).setOnClickListener(this);

        // The flash button starts disabled because cameraOn starts true; it is enabled only while
        // cameraOn is false.
        findViewById(R.id.live_flash).setEnabled(false);

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(100);
        // The bar runs from 0 to 100, and MicVolumeListener passes that value to the recorder
        // unchanged.
        seekBar.setOnSeekBarChangeListener(new MicVolumeListener(this));

        recorder.start(defaultUrl);

        findViewById(R.id.live_audioupdate).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped if the user has already paused, so pausedByStop stays false and onResume will
        // not resume the stream.
        if (!paused) {
            paused = true;
            pausedByStop = true;
            recorder.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByStop) {
            pausedByStop = false;
            paused = false;
            recorder.resume();
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.live_my) {
            beautyOn = !beautyOn;
            recorder.beauty(beautyOn);
        } else if (v.getId() == R.id.live_sxt) {
            cameraOn = !cameraOn;
            recorder.camera(cameraOn);
            if (cameraOn) {
                findViewById(R.id.live_flash).setEnabled(false);
            } else {
                findViewById(R.id.live_flash).setEnabled(true);
            }
        } else if (v.getId() == R.id.live_flash) {
            flashOn = !flashOn;
            recorder.flash(flashOn);
        } else if (v.getId() == R.id.live_bz) {
            musicOn = !musicOn;
            if (musicOn) {
                recorder.playMusic("/sdcard/image/2.m4a");
            } else {
                recorder.stopMusic();
            }
        } else if (v.getId() == R.id.live_zt) {
            paused = !paused;
            if (paused) {
                recorder.pause();
            } else {
                recorder.resume();
            }
        } else if (v.getId() == R.id.live_tz) {
            finish();
        } else if (v.getId() == R.id.live_audioupdate) {
            Intent intent = new Intent(this, AudioParamsActivity.class);
            // Request code 1 is matched in onActivityResult to recognise the effect result.
            startActivityForResult(intent, 1);
        }
    }


    @Override
    public void onMessage(int message, Object obj) {

        if (message == 9527) {
            Log.e("LiveActivity-java", "截图");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing; a missing type extra reads as 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The three effect types are applied one after another, and an empty data string is
            // still passed for an effect the user left off.
            recorder.SetVoiceEffects(data.getIntExtra("type7", 0), data.getStringExtra("data7"));
            Log.e("LiveActivity-java", "7:" + data.getStringExtra("data7"));
            recorder.SetVoiceEffects(data.getIntExtra("type8", 0), data.getStringExtra("data8"));
            Log.e("LiveActivity-java", "8:" + data.getStringExtra("data8"));
            recorder.SetVoiceEffects(data.getIntExtra("type9", 0), data.getStringExtra("data9"));
            Log.e("LiveActivity-java", "9:" + data.getStringExtra("data9"));
        }
    }
}
