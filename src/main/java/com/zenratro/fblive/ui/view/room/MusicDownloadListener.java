/*
 * Handles a song download: it tracks the progress percent in the view, and when the download
 * finishes it either plays the file or hides the view.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.net.request.RequestCallback;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.PrefsHelper;

class MusicDownloadListener implements RequestCallback {
    final RoomMusicView musicView;
    final Song track;

    MusicDownloadListener(RoomMusicView view, Song song) {
        this.musicView = view;
        this.track = song;
    }

    @Override
    public void onSuccess(String urlPath, String localPath) {
        this.musicView.musicDownloader = null;
        // The song's raw JSON is stored in the "fb_music" preferences under its play URL before
        // playback starts.
        PrefsHelper.open(this.musicView.getContext(), "fb_music").putString(this.track.getPlayUrl(), this.track.getRawJson());
        this.musicView.playLocalFile(this.track.getName(), urlPath, localPath);
        AppLog.info("下载音乐成功");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(String errorMsg) {
        // Clearing musicDownloader on both success and failure means the view no longer holds a
        // finished request.
        this.musicView.musicDownloader = null;
        this.musicView.downloadContainer.setVisibility(View.GONE);
        this.musicView.setVisibility(View.GONE);
        AppLog.info("下载音乐错误");
    }

    @Override
    public void onProgress(int progress, long totalSize) {
        // progress is shown directly as a percent, so 42 becomes "42%".
        this.musicView.downloadProgress.setProgress(progress);
        this.musicView.downloadProgressText.setText(progress + "%");
    }
}
