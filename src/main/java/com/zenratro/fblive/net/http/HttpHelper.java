/*
 * Sends HTTP requests through the shared DownloadManager, either queued with an ErrorCallback or
 * run synchronously into a SyncResponse. Both paths first check that a network is available, and
 * then pass the builder's URL through ApiUrl.rebase before building the request. With no network,
 * neither path builds a request: the async path reports to the callback, and the sync path only
 * marks the response as unsuccessful.
 */
package com.zenratro.fblive.net.http;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.transport.http.DownloadManager;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.transport.http.SyncResponse;
import com.zenratro.fblive.util.AppLog;

public class HttpHelper {
    public static final String BASE_URL = "https://api.live-service.example/";
    public static String apiPath = "pay/v1/";
    public static String sessionKey = "";
    public static int readTimeout = 60;
    public static int writeTimeout = 30;
    public static int connectTimeout = 20;

    public static void send(DownloadRequest.Builder requestBuilder, ErrorCallback callback) {
        AppLog.debug("http sendRequest");
        if (!NetworkUtils.isNetworkAvailable()) {
            if (null != callback) {
                // 没有可用网络
                callback.onFailure(200, FBApplication.getInstance().getString(R.string.http_no_network));
            }
            return;
        }
        // Rebasing happens before build(), so the built request uses the rebased URL. The log line
        // after enqueue also prints the rebased URL, not the caller's.
        requestBuilder.setUrl(ApiUrl.rebase(requestBuilder.getUrl()));
        DownloadManager.getInstance().enqueue(requestBuilder.build(), callback);
        AppLog.debug(requestBuilder.getUrl());
    }

    public static void sendSync(DownloadRequest.Builder requestBuilder, SyncResponse response) {
        AppLog.debug("http sendRequestSync:" + requestBuilder.getUrl());
        if (!NetworkUtils.isNetworkAvailable()) {
            if (null != response) {
                // The sync path reports being offline only through success = false and gives no
                // message. A null response is tolerated.
                response.success = false;
            }
            return;
        }
        requestBuilder.setUrl(ApiUrl.rebase(requestBuilder.getUrl()));
        DownloadManager.getInstance().execute(requestBuilder.build(), response);
    }
}
