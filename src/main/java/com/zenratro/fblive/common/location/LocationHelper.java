/*
 * Runs a single high-accuracy city lookup through the AMap location client. CityListener stores
 * the city it finds in the static city field and calls stopLocation once a non-null fix arrives.
 */
package com.zenratro.fblive.common.location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.zenratro.fblive.FBApplication;

/**
 * Locates the current city and uploads it to the user's profile when it changed.
 */

public class LocationHelper {

    public static String city;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    /**
     * Each call builds a new option object and a new client that use the application context.
     */
    public void startLocation() {
        clientOption = new AMapLocationClientOption();
        AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        clientOption.setLocationMode(mode);
        locationClient = new AMapLocationClient(FBApplication.getInstance());
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(new CityListener(this));
        locationClient.startLocation();
    }

    /**
     * Destroys the client and clears both references, so a second call does nothing. It is
     * package-private so that CityListener can call it.
     */
    final void stopLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }

}
