package com.zenratro.fblive.upload;

public interface UploadCallback {

    void onProgress(int progress);

    /**
     * @param url where the server keeps the file
     */
    void onSuccess(String url);

    void onFailure(String error);
}
