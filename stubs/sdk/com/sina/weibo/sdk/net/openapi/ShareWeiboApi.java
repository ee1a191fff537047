// Stand-in for the Sina Weibo SDK's share service: update() reports completion on the main looper.
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.net.RequestListener;

public class ShareWeiboApi {

    public static ShareWeiboApi create(Context context, String appKey, String accessToken) {
        return new ShareWeiboApi();
    }

    public void update(String status, String lat, String lon, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete("{}"));
    }
}
