package com.zenratro.fblive.transport.http;

/**
 * The result of a request: the body on success, the HTTP code (0 when none came) and the error on
 * failure. Both are called on the main thread.
 */
public abstract class ErrorCallback {

    public void onFailure(int code, String error) {
        onError(code, error);
    }

    public void onError(int code, String error) {
    }

    public void onSuccess(String response) {
    }
}
