package com.zenratro.fblive.network;

import android.net.Uri;
import android.text.TextUtils;

import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;

/**
 * The one API base. The server may move it (user_News "host"); every API request is sent to it.
 */
public class ApiUrl {

    private static String baseUrl = HttpHelper.BASE_URL;

    public static void setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url.endsWith("/") ? url : url + "/";
        }
    }

    public static String toAbsoluteUrl(String path) {
        return baseUrl + path;
    }

    /**
     * Moves an API url that names a host of its own onto the base, keeping its path and query.
     */
    public static String rebase(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return toAbsoluteUrl(path.startsWith("/") ? path.substring(1) : path) + query;
    }

    public static String buildShareUrl(LiveVideo video) {
        return toAbsoluteUrl(UrlConfig.liveWatchPath + "?pid=" + video.getVideoId());
    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
