/*
 * Handles the reply to an exchange request for the adapter that sent it. onSuccess reports
 * success, shows the returned gold balance on the activity, sets RESULT_OK and stores the returned
 * diamond count in the user profile. onResult shows the reason string it receives.
 */
package com.zenratro.fblive.ui.adapter2;

import android.app.Activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

class ExchangeCallback extends JsonResponseHandler{
    final ExchangeAdapter adapter;

    ExchangeCallback(ExchangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject json, String request, Object args) {
        adapter.showMessageId(R.string.exchange_success);
        // optLong yields 0 when the reply has no "gold" field; the same holds for "diamond" below.
        adapter.activity.balanceText.setText(String.valueOf(json.optLong("gold")));
        adapter.activity.setResult(Activity.RESULT_OK);
        UserSession.updateProfileLong(ProfileField.DIAMOND,json.optLong("diamond"));
    }

    @Override
    public void onResult(int type, Integer result, String reason) {
        adapter.showMessage(reason);
    }
}
