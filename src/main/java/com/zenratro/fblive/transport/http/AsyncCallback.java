package com.zenratro.fblive.transport.http;

/**
 * Progress and result of a file download, on the main thread.
 */
public interface AsyncCallback {

    default void onStart() {
    }

    void onSuccess(String path, String url);

    default void onCancel() {
    }

    void onFailure(String error);

    void onProgress(int progress, long total);
}
