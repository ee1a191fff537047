/*
 * Handles the first download of a RequestTask. If the song has no ksc URL, the task finishes here.
 * Otherwise it starts the ksc download into the task's url path, with the task's innerCallback,
 * and stores the new Call in the task so cancel() reaches the download that is currently running.
 * started stays true between the two stages. This stage forwards progress and cancel events to the
 * listener; the second stage does not.
 */
package com.zenratro.fblive.net.request;

import android.text.TextUtils;

import com.zenratro.fblive.transport.http.AsyncCallback;
import com.zenratro.fblive.transport.http.DownloadManager;
import com.zenratro.fblive.transport.http.DownloadRequest;

class TokenRetryCallback implements AsyncCallback {
    final RequestTask owner;

    TokenRetryCallback(RequestTask task) {
        this.owner = task;
    }

    @Override
    public void onSuccess(String path, String filename) {
        // 没有ksc地址时直接完成
        if (TextUtils.isEmpty(owner.info.getKscUrl())) {
            owner.started = false;
            if (owner.listener != null && !owner.cancelled) {
                owner.listener.onSuccess(owner.url, owner.sign);
            }
        } else {
            DownloadRequest.Builder builder = new DownloadRequest.Builder();
            builder.setUrl(owner.info.getKscUrl());
            // Replacing owner.call here keeps cancel() pointed at the running download; without
            // it, cancel would target a finished call.
            owner.call = DownloadManager.getInstance().download(builder.build(), owner.url, owner.innerCallback);
        }
    }

    @Override
    public void onCancel() {
        // started is not cleared on cancel, so a later execute() on the same task returns without
        // doing anything.
        if (owner.listener != null && !owner.cancelled) {
            owner.listener.onCancel();
        }
    }

    @Override
    public void onFailure(String error) {
        owner.started = false;
        if (owner.listener != null && !owner.cancelled) {
            owner.listener.onFailure(error);
        }
    }

    @Override
    public void onProgress(int progress, long total) {
        if (owner.listener != null && !owner.cancelled) {
            owner.listener.onProgress(progress, total);
        }
    }
}
