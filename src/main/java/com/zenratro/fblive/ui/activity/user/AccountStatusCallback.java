/*
 * On success, shows a toast, marks the existing bindStatus as achieved with 1 and redraws the
 * binding state; any other result only shows msg.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class AccountStatusCallback extends JsonResponseHandler {
    final AccountSecurityActivity activity;

    AccountStatusCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.showToast(R.string.get_success);
        // bindStatus is changed in place, so it must already be set, for example by
        // AccountInfoCallback.
        activity.bindStatus.setAchieved(1);
        activity.refreshBindState();
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        activity.showToast(msg);
    }
}
