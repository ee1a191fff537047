/*
 * Receives the outcome of a RequestTask's second download and reports the task's stored url and
 * sign paths rather than the path arguments. It clears started so the task can run again. Nothing
 * reaches the listener once the task is cancelled, and cancel and progress events are dropped.
 */
package com.zenratro.fblive.net.request;

import com.zenratro.fblive.transport.http.AsyncCallback;

class CallbackAdapter implements AsyncCallback {
    final RequestTask owner;

    CallbackAdapter(RequestTask task) {
        this.owner = task;
    }

    @Override
    public void onSuccess(String path, String filename) {
        owner.started = false;
        if (owner.listener != null && !owner.cancelled) {
            owner.listener.onSuccess(owner.url, owner.sign);
        }
    }

    @Override
    public void onCancel() {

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

    }
}
