/*
 * Completes a city update for AreaActivity. On success the city name is used, or default_city when
 * the name is null or empty. It is stored as the CITY profile text, updateType is passed to
 * UserSession.setLocation, and the name is returned under "city" with RESULT_OK before the
 * activity finishes. A failure only shows update_fail.
 */
package com.zenratro.fblive.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class CityUpdateCallback extends JsonResponseHandler {
    final AreaActivity activity;
    final String cityName;
    /**
     * Passed unchanged to UserSession.setLocation on success.
     */
    final int updateType;

    CityUpdateCallback(AreaActivity activity, String cityName, int updateType) {
        this.activity = activity;
        this.cityName = cityName;
        this.updateType = updateType;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.showToast(R.string.update_success);

        String name = cityName;
        if (TextUtils.isEmpty(name)) {
            name = activity.getResources().getString(R.string.default_city);
        }

        //设置省市
        UserSession.updateProfileText(ProfileField.CITY, name);
        UserSession.setLocation(updateType);

        Intent intent = new Intent();
        intent.putExtra("city", name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        activity.showToast(R.string.update_fail);
    }
}
