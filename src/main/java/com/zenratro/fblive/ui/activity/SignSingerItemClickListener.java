/*
 * Opens the target of a tapped signed-singer row: a live item goes to the watch-live screen and
 * anything else goes to the user's home page.
 */
package com.zenratro.fblive.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class SignSingerItemClickListener implements AdapterView.OnItemClickListener{

    final SignSingerActivity activity;

    SignSingerItemClickListener(SignSingerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Rows are cast to LiveVideo; a null item is ignored.
        LiveVideo info = (LiveVideo) parent.getItemAtPosition(position);
        if (null != info){
            // Type 1 opens the live with its roomId, stream URL, id and the watchMode state. Any
            // other type treats getId() as a user id and passes it as the
            // UserHomeActivity.userIdExtra argument.
            if(info.getType() == 1){
                ActivityLauncher.openWatchLive(activity, info.getRoomId(), info.getUrl(), info.getId(), LiveState.watchMode);
            }else{
                Bundle bundleArgs = new Bundle();
                bundleArgs.putSerializable(UserHomeActivity.userIdExtra, info.getId());
                ActivityLauncher.startActivityWithBundle(activity, UserHomeActivity.class, bundleArgs);
            }
        }
    }
}
