/*
 * Outcome listener for RequestTask: progress, cancellation, success with two local file paths, and
 * failure.
 */
package com.zenratro.fblive.net.request;

public interface RequestCallback {
    void onProgress(int progress, long total);

    void onCancel();

    void onSuccess(String path, String filename);

    void onFailure(String error);

}
