/*
 * Retry click from the empty view: it shows the loading state, then calls loadRoomList again
 * without changing page.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

class SignSingerSignClickListener implements View.OnClickListener{

    final SignSingerActivity activity;

    SignSingerSignClickListener(SignSingerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.emptyView.showLoading();
        activity.loadRoomList();
    }

}
