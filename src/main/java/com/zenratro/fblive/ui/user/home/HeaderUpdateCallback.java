/*
 * Handles the server reply to the head-image update sent by UserHeaderFragment.uploadHeader, the
 * last step of the avatar change. Both outcomes dismiss the progress dialog that was opened when
 * cropping finished.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.DialogUtils;

import org.json.JSONObject;

/**
 * 更新个人头像回调
 */
class HeaderUpdateCallback extends JsonResponseHandler {
    HeaderUpdateCallback(UserHeaderFragment fragment) {
        this.fragment = fragment;
    }

    // 更新成功
    @Override
    public void onSuccess(JSONObject response, String tag, Object cbdata) {
        DialogUtils.dismissDialog(fragment.progressDialog);
        fragment.showToast(R.string.update_header_success);
    }

    // 更新失败
    @Override
    public void onResult(int rc, Integer data, String msg) {
        DialogUtils.dismissDialog(fragment.progressDialog);
        // Only an rc of 200 shows the server message; any other code just closes the dialog.
        if (rc == 200) {
            fragment.showToast(msg);
        }
    }

    final UserHeaderFragment fragment;
}
