// Stand-in for the AMap location SDK's client: when started it reports the city set by setCity, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static String city;
    private AMapLocationListener listener;

    /** The city that startLocation reports; null reports nothing. */
    public static void setCity(String value) {
        city = value;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final String found = city;
        if (found != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(found));
                }
            });
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
