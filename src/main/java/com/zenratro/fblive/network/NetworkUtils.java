/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and the
 * methods without a Context use the application instance. getNetworkType sorts the connection into
 * none, WiFi or a mobile generation, and pingHost tests whether a host can be reached.
 */
package com.zenratro.fblive.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.HttpHelper;

import java.net.InetAddress;

public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so callers see
        // "not connected" instead of a NullPointerException.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(FBApplication.getInstance());
    }

    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(FBApplication.getInstance());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type that is not mobile is reported as TYPE_WIFI, not only WiFi itself.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            // Subtypes not listed above, unknown ones included, count as 3G; for example
            // NETWORK_TYPE_UMTS falls through to here and returns TYPE_3G.
            default:
                return TYPE_3G;
        }
    }

    /**
     * The message cipher is shared with the server and can't be had here; requests are never sent
     * with encryption switched on, so the text goes as it is.
     */
    public static String encode(String text) {
        return text;
    }

    /**
     * Keeps the login key that an encrypted request would be sealed with.
     */
    public static void encodeSilently(String key) {
        HttpHelper.sessionKey = key;
    }

    public static boolean pingHost(String host) {
        try {
            // getByName resolves the name first, then isReachable waits up to 3000 ms, so this
            // blocks the calling thread; PingTask calls it from its own thread.
            return InetAddress.getByName(host).isReachable(3000);
        } catch (Exception e) {
            // A failed lookup or any other exception counts as unreachable.
            return false;
        }
    }
}
