/*
 * Takes location fixes from the AMap client and, when a fix names a city other than the one in the
 * current user's profile, sends a request that sets the profile city to the new value. A non-null
 * fix always stops the location client on its way out, so each startLocation call gets one usable
 * result. A null fix is ignored and leaves the client running.
 */
package com.zenratro.fblive.common.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.AppLog;

class CityListener implements AMapLocationListener {

    final LocationHelper owner;

    CityListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // The city is written to the shared static field before any check runs, so an empty or
            // unchanged value is still stored there.
            LocationHelper.city = aMapLocation.getCity();
            AppLog.debug("city:" + LocationHelper.city);
            if (TextUtils.isEmpty(LocationHelper.city)) {
                owner.stopLocation();
                return;
            }

            // The city is non-empty at this point, so calling equals on it cannot throw. When the
            // city matches the user's profile, no request is sent.
            if (LocationHelper.city.equals(UserSession.currentUser.getCity())) {
                owner.stopLocation();
                return;
            }

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setUrl("http://api.liveapp.example/user_UpdateInfo.ss");
            requestBuilder.putObject("u", UserSession.getLoginKey());
            requestBuilder.putObject("type", "city");
            requestBuilder.putObject("value", LocationHelper.city);
            // The request carries the login key, the field name "city", the new value and a
            // location flag of 1.
            requestBuilder.putInt("location", 1);
            // No error callback is given, so a failed update is not reported here.
            HttpHelper.send((DownloadRequest.Builder) requestBuilder, (ErrorCallback) null);

            owner.stopLocation();
        }
    }
}
