/*
 * Handles the server reply to the Alipay start request. On success it stores the order id in
 * PayManager and hands the signed order string to an AlipayPayTask on the app executor. Through
 * onResult it dismisses the loading dialog and shows the response text.
 */
package com.zenratro.fblive.common.data;

import android.app.Activity;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

final class AlipayStartCallback extends JsonResponseHandler {

    final Activity activity;
    final LoadingDialog loadingDialog;
    final DiamondCallback callback;

    AlipayStartCallback(Activity activity, LoadingDialog loadingDialog,
            DiamondCallback callback) {

        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject resJsonObject, String message, Object tag) {

        String orderInfo = resJsonObject.optString("zfurl");
        // Must be set before the task is submitted, because the task and the later queries read
        // this static field; a missing key gives 0.
        PayManager.orderId = resJsonObject.optInt("order");
        AlipayPayTask task = new AlipayPayTask(this, orderInfo);
        FBApplication.executor.execute(task);
    }

    @Override
    public void onResult(int result, Integer statusCode, String responseString) {
        DialogUtils.dismissDialog(loadingDialog);
        ToastUtils.show(responseString);
    }

}
