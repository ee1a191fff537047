/*
 * Handles the account-binding query for AccountSecurityActivity: a successful response is parsed
 * into a new BindingInfo, stored as bindStatus, and the activity redraws from it.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.model.profile.BindingInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class AccountInfoCallback extends JsonResponseHandler {
    final AccountSecurityActivity activity;

    AccountInfoCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.bindStatus = new BindingInfo(response);
        activity.refreshBindState();
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        // Only code 200 shows msg as a toast; any other code changes nothing.
        if (code == 200) {
            activity.showToast(msg);
        }
    }
}
