/*
 * Turns download progress, success and failure into updates of the owning DownloadService's
 * progress and state fields and refreshes its notification.
 */
package com.zenratro.fblive.service;

import com.zenratro.fblive.transport.http.AsyncCallback;
import com.zenratro.fblive.util.PrefsHelper;

class DownloadCallbackAdapter implements AsyncCallback {

    final DownloadService service;

    DownloadCallbackAdapter(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String path, String url) {
        // Progress is set to 100 before the refresh because updateNotification picks its finished
        // title, install tap action and installer launch from progress == 100.
        service.progress = 100;
        PrefsHelper.open(service).putBoolean("apk_" + service.filePath, true);
        service.updateNotification(false);
        service.state = 2;
    }

    @Override
    public void onStart() {
        service.progress = 0;
    }

    @Override
    public void onFailure(String error) {
        service.updateNotification(true);
        service.state = 0;
    }

    @Override
    public void onProgress(int progress, long downloadTotal) {
        service.progress = progress;
        service.updateNotification(false);
    }
}
