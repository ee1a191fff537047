/*
 * Ends a profile save by closing the loading dialog on both paths. On success it shows the success
 * string. On failure it shows the server message only for code 200.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.DialogUtils;

import org.json.JSONObject;

class UserInfoSaveCallback extends JsonResponseHandler {

    final UserDataActivity activity;

    UserInfoSaveCallback(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.showToast(R.string.update_success);
    }

    @Override
    public void onResult(int ret, Integer status, String message) {
        DialogUtils.dismissDialog(activity.loadingDialog);
        if (ret == 200) {
            activity.showToast(message);
        }
    }
}
