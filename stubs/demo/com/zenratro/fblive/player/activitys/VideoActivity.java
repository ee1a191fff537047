// Stand-in for an outside player's demo screen (ijkplayer's), which the simpleapp menu's play button
// opens: that player isn't part of this project, so the screen plays nothing and says so.
package com.zenratro.fblive.player.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Stand-in for the outside player's video screen: it plays nothing.");
        setContentView(text);
    }
}
