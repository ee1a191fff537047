/*
 * Home screen that loads the native libraries and opens the push screen or the player.
 */
package com.zenratro.fblive.simpleapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenratro.fblive.fbavsdk.fblivemedia.Libraries;
import com.zenratro.fblive.player.activitys.VideoActivity;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_live).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_play2).setOnClickListener(this);
        findViewById(R.id.btn_audiotest).setOnClickListener(this);
        // Loading happens here, on the launcher screen, before LiveActivity or VideoActivity is
        // opened from it.
        Libraries.loadNativeLibraries();


    }

    @Override
    public void onClick(View v) {

        // The live button opens the push screen and the play button opens the player activity.
        if (v.getId() == R.id.btn_live) {
            startActivity(new Intent(this, LiveActivity.class));
        }

        if (v.getId() == R.id.btn_play){
            startActivity(new Intent(this, VideoActivity.class));
        }


    }
}
