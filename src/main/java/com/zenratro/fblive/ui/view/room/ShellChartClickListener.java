/*
 * A click opens the shell chart screen, passing the view's uid in the bundle under "uid".
 */
package com.zenratro.fblive.ui.view.room;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.ui.activity.user.ShellChartActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class ShellChartClickListener implements View.OnClickListener {
    final RoomShellView shellView;

    ShellChartClickListener(RoomShellView view) {
        this.shellView = view;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("uid", this.shellView.uid);
        ActivityLauncher.startActivityWithBundle(this.shellView.getContext(), ShellChartActivity.class, args);
    }
}
