/*
 * Returns the tapped song to the calling screen under the extra "music" with RESULT_OK and closes
 * the picker; taps on positions with no item are ignored.
 */
package com.zenratro.fblive.ui.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.gift.Song;

class SelectMusicItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMusicActivity activity;

    SelectMusicItemClickListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Song item = (Song) adapterView.getItemAtPosition(i);
        if (item != null) {
            Intent data = new Intent();
            data.putExtra("music", item);
            // The result is set before finish so the caller receives it in its activity result.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
