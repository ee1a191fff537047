/*
 * Returns the tapped song to the caller: the selected Song goes into a result Intent under
 * "music", the result is set to RESULT_OK and the search activity finishes.
 */
package com.zenratro.fblive.ui.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.gift.Song;

class SearchMusicItemClickListener implements AdapterView.OnItemClickListener {

	final SearchMusicActivity activity;

	SearchMusicItemClickListener(SearchMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Song music = (Song) parent.getItemAtPosition(position);
		// A null item does nothing, leaving the screen open.
		if (music != null) {
			Intent intent = new Intent();
			intent.putExtra("music", music);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
