/*
 * Handles the server's paid-or-not answer for an order. A true result clears PayManager's shared
 * state and reports the diamond balance. A false result, or an onResult reply, schedules another
 * query one second later.
 */
package com.zenratro.fblive.common.data;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.LoadingDialog;

import org.json.JSONObject;

final class PayQueryCallback extends JsonResponseHandler {

    final DiamondCallback callback;
    final LoadingDialog loadingDialog;

    PayQueryCallback(DiamondCallback callback, LoadingDialog loadingDialog) {
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(JSONObject resJsonObject, String message, Object tag) {
        boolean isPaySuccess = resJsonObject.optBoolean("result");
        if (isPaySuccess) {
            PayManager.orderId = 0;
            PayManager.diamondCallback = null;
            PayManager.loadingDialog = null;
            // Dropping the timer makes the next scheduleQuery create a new one.
            PayManager.queryTimer = null;
            PayManager.retryCount = 0;
            callback.onDiamondChanged(resJsonObject.optLong("diamond"));
        } else {
            PayManager.scheduleQuery(loadingDialog, callback);
        }
    }

    @Override
    public void onResult(int result, Integer statusCode, String responseString) {
        // Retries under the same ten-attempt limit as an unpaid reply.
        PayManager.scheduleQuery(loadingDialog, callback);
    }

}
