/*
 * Receives location updates for AreaActivity, puts the reported city into locationText and
 * switches the permission hint on or off.
 */
package com.zenratro.fblive.ui.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zenratro.fblive.util.AppLog;

class AreaLocationListener implements AMapLocationListener {
    final AreaActivity activity;

    AreaLocationListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored, so neither the text nor the hint changes.
        if (location != null) {
            String city = location.getCity();
            AppLog.debug("city:" + city);
            // Text from location.getCity() is shown only when it is non-empty. Otherwise the hint
            // becomes visible.
            if (!TextUtils.isEmpty(city)) {
                activity.locationText.setText(city);
                activity.permissionHintText.setVisibility(View.INVISIBLE);
            } else {
                activity.permissionHintText.setVisibility(View.VISIBLE);
            }
        }
    }
}
