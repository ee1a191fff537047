/*
 * Probes the current video's width and height off the main thread, then sizes the player area of
 * WatchVideoActivty to match and starts playback. doInBackground delegates to fetchVideoSize, and
 * onPostExecute hands the result to applyVideoSize on the main thread. The computed values are
 * written into the activity's package-private fields (availableHeight, screen sizes, videoSize,
 * layoutType), which enterFullScreen later reads.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.player.VideoPlayer;
import com.zenratro.fblive.util.ScreenMetrics;

class LoadVideoSizeTask extends AsyncTask<String, String, int[]> {
    final WatchVideoActivty activity;

    LoadVideoSizeTask(WatchVideoActivty activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(int[] result) {
        applyVideoSize(result);
    }

    protected void applyVideoSize(int[] result) {
        // Once the activity is gone its views must not be touched, so the whole layout and play
        // step is skipped.
        if (!activity.isActivityDead()) {
            ViewGroup.LayoutParams ltbParams = activity.titleBar.getLayoutParams();
            ViewGroup.LayoutParams uiParams = activity.userInfoLayout.getLayoutParams();
            ViewGroup.LayoutParams params = activity.contentLayout.getLayoutParams();
            // Height left for the video is the display height minus the title bar, the user-info
            // row and the status bar.
            activity.availableHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - ltbParams.height - uiParams.height - ScreenMetrics.getStatusBarHeight(activity);
            activity.screenWidth = ScreenMetrics.getScreenSize(activity)[0];
            activity.screenHeight = ScreenMetrics.getScreenSize(activity)[1];
            activity.contentWidth = ScreenMetrics.getScreenSize(activity)[0];
            activity.videoSize = result;
            // The scale mode chosen here picks which dimension the content is fitted to in the
            // switch below.
            activity.layoutType = VideoPlayer.getScaleModeByRatio(result, activity.screenWidth, activity.availableHeight);
            switch (activity.layoutType) {
                // Modes 0 and 1 fit to the screen width. With a 1080 px screen and a 1280x720
                // video the height is 1080 * 720 / 1280 = 607 (integer division). A zero width
                // skips the resize to avoid dividing by zero.
                case 0:
                case 1:
                    if (result[0] != 0) {
                        params.width = activity.screenWidth;
                        params.height = activity.screenWidth * result[1] / result[0];
                        activity.contentLayout.setLayoutParams(params);
                    }
                    break;
                // Mode 2 fits to the available height. With 1500 px available and a 720x1280 video
                // the width is 1500 * 720 / 1280 = 843. A zero height skips the resize.
                case 2:
                    if (result[1] != 0) {
                        params.width = activity.availableHeight * result[0] / result[1];
                        params.height = activity.availableHeight;
                        activity.contentLayout.setLayoutParams(params);
                    }
                    break;
            }
            // The content area stays hidden from bindViews until this point, so it only appears
            // once it has its final size.
            activity.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
            activity.playerController.play(activity.workInfo.getUrl());
        }
    }

    @Override
    protected int[] doInBackground(String... params) {
        return fetchVideoSize(params);
    }

    /**
     * The string arguments are not used; the URL always comes from activity.workInfo.
     */
    protected int[] fetchVideoSize(String[] params) {
        return VideoPlayer.getVideoSize(activity.workInfo.getUrl());
    }
}
