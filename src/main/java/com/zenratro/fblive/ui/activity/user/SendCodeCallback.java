/*
 * After a code is sent, shows a toast, disables sendButton with the current countdown, and starts
 * countdownTask one second later.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class SendCodeCallback extends JsonResponseHandler {
    final BindPhoneActivity activity;

    SendCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.showToast(R.string.code_send_success);

        activity.sendButton.setText(String.valueOf("重发(" + activity.countdownSeconds + ")"));
        activity.sendButton.setEnabled(false);
        activity.sendButton.postDelayed(activity.countdownTask, 1000);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        // bizCode 6362 goes to showLoginError. Any other failure, including a null bizCode,
        // becomes a toast.
        if (bizCode != null && bizCode == 6362) {
            activity.showLoginError(msg);
        } else {
            activity.showToast(msg);
        }
    }
}
