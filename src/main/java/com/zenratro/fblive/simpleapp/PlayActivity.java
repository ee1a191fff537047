/*
 * Plays a fixed stream with a seek bar that both shows and sets the playback position. Message 201
 * from the player sizes the bar and the video and starts polling. ProgressUpdater then reposts
 * itself every 100 ms on the player view while progressPolling is true. Dragging the bar stops
 * polling, and releasing it jumps the player to the chosen position and restarts polling. A
 * receiver registered for the life of the activity passes connectivity changes to the native
 * layer.
 */
package com.zenratro.fblive.simpleapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenratro.fblive.fbavsdk.fblivemedia.CallbackHandler;
import com.zenratro.fblive.fbavsdk.fblivemedia.LivePlayer;
import com.zenratro.fblive.fbavsdk.fblivemedia.widget.PlayerView;

public class PlayActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    CallbackHandler.MessageListener {


    private static final String TAG = "PlayActivity";
    PlayerView playerView;

    LivePlayer player;

    SeekBar progressBar;
    /**
     * ProgressUpdater reads this to decide whether to post the next tick.
     */
    boolean progressPolling;
    private boolean paused = false;
    public Runnable progressUpdater = new ProgressUpdater(this);
    private boolean seeking = false;
    /**
     * The last bar position seen, counted in steps of 100 player time units.
     */
    private int seekPosition = 0;
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        playerView = ((PlayerView) findViewById(R.id.play_view));
        player = new LivePlayer(playerView, this);
        findViewById(R.id.play_tz).setOnClickListener(this);
        findViewById(R.id.play_zt).setOnClickListener(this);
        findViewById(R.id.play_ks).setOnClickListener(this);
        SeekBar bar = (SeekBar) findViewById(R.id.play_bar);
        bar.setOnSeekBarChangeListener(this);
        progressBar = ((SeekBar) findViewById(R.id.play_bar));
        player.start("http://pull.streaming.example/live/40780.flv");

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered in onCreate and unregistered in onDestroy, so each activity instance
        // registers and unregisters once.
        registerReceiver(networkReceiver, mFilter);

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        stopProgressPolling();
        player.stop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_zt) {
            paused = !paused;
            if (paused) {
                player.pause();
            } else {
                player.resume();
            }
        } else if (v.getId() == R.id.play_tz) {
            finish();
        } else if (v.getId() == R.id.play_ks) {
            // The first stream is stopped before the player is reused for a file source, and
            // paused is reset so the next press of the pause button pauses the new source.
            player.stop();
            player.restart("http://video.media.example/fb3.mp4");
            paused = false;
        }

    }

    private void startProgressPolling() {
        progressPolling = true;
        postProgressUpdate();
    }

    private void stopProgressPolling() {
        // Removing the pending callback as well as clearing the flag keeps a tick that is already
        // queued from running.
        playerView.removeCallbacks(progressUpdater);
        progressPolling = false;
    }

    final void postProgressUpdate() {
        playerView.postDelayed(progressUpdater, 100);
    }


    @Override
    public void onMessage(int message, Object obj) {
        String hint = "";
        switch (message) {
            case 201:
                double totalTime = player.nativeTotalTime(player.nativeId);
                // The bar counts in steps of 100 time units: a total of 60000 gives a maximum of
                // 600, and a current time of 30000 later shows as 300.
                progressBar.setMax((int) (totalTime / 100));
                int vHeight = player.nativeVideoHeight(player.nativeId);
                int vWidth = player.nativeVideoWidth(player.nativeId);
                player.setVideoSize(vWidth, vHeight);
                startProgressPolling();
                hint = "连接成功";

                break;
            case 202:
                hint = "连接失败";
                break;
            case 203:
                stopProgressPolling();
                hint = "连接断开";
                break;
            case 204:
                hint = "出错";
                break;
        }
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records every change, including those made by ProgressUpdater; only the value present
        // when the drag ends is used.
        seekPosition = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        stopProgressPolling();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seeking) {
            // Converts back from bar steps: for example, position 300 jumps to time 30000.
            player.nativeJumpToTime(player.nativeId, seekPosition * 100);
        }
        seeking = false;
        startProgressPolling();
    }
}
