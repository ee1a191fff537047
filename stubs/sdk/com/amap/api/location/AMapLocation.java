// Stand-in for the AMap location SDK's location result.
package com.amap.api.location;

public class AMapLocation {
    private final String city;

    AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
