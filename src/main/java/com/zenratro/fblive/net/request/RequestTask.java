/*
 * Downloads a song's files in one or two stages. The first stage fetches info.getUrl() into the
 * sign path, handled by TokenRetryCallback. If the song has a ksc URL, that callback then fetches
 * it into the url path and lets CallbackAdapter finish. Both callbacks read and write this task's
 * package-private fields, so the task and its callbacks share started, cancelled, listener and
 * call.
 */
package com.zenratro.fblive.net.request;

import android.content.Context;

import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.e.storage.MusicCacheDir;
import com.zenratro.fblive.transport.http.AsyncCallback;
import com.zenratro.fblive.transport.http.DownloadManager;
import com.zenratro.fblive.transport.http.DownloadRequest;

import okhttp3.Call;

public class RequestTask {

    public RequestTask(Context context, Song info) {
        this.info = info;
        helper = new MusicCacheDir(context);
        // url holds the local ksc file path and sign holds the local m4a path, both derived from
        // the play URL.
        this.url = helper.getKscPath(info.getPlayUrl());
        this.sign = helper.getM4aPath(info.getPlayUrl());
    }

    public Song getInfo() {
        return info;
    }

    public void execute(RequestCallback callback) {
        // A call made while a download is running is ignored, and its callback is not stored.
        if (started) {
            return;
        }
        started = true;
        listener = callback;

        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        builder.setUrl(info.getUrl());
        // The returned Call is kept so cancel() can stop it; TokenRetryCallback replaces it when
        // the second stage starts.
        call = DownloadManager.getInstance().download(builder.build(), sign, fallbackCallback);
    }

    public void cancel() {
        // The flag is never cleared, so after cancel() the listener gets no further calls from
        // either callback.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    boolean started = false;
    boolean cancelled = false;

    // ksc相关
    private MusicCacheDir helper;
    String url;
    String sign;
    Song info;

    RequestCallback listener;
    Call call;
    /**
     * Used only for the ksc stage.
     */
    AsyncCallback innerCallback = new CallbackAdapter(this);
    private AsyncCallback fallbackCallback = new TokenRetryCallback(this);
}
