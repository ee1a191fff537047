/*
 * Finishes an account-binding request for AccountSecurityActivity. Both outcomes clear authorizing
 * and dismiss the loading dialog. Success then shows a fixed toast and reloads the binding list;
 * failure shows msg.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.DialogUtils;

import org.json.JSONObject;

class BindAccountCallback extends JsonResponseHandler {
    final AccountSecurityActivity activity;

    BindAccountCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.authorizing = false;
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.showToast("绑定成功");
        activity.loadBindingList();
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        activity.authorizing = false;
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.showToast(msg);
    }
}
