/*
 * Click handler for the continue dialog's create-live choice: it closes that dialog and opens the
 * create-live screen for the activity's roomId.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;

class MainCreateLiveClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MainCreateLiveClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        DialogUtils.dismissDialog(activity.continueDialog);

        //如果，表态页面创建直播界面，就不在创建新的
        if( CreateLiveActivity.getInstance()==null ){
            ActivityLauncher.openCreateLive(activity, activity.roomId);
        }

    }
}
