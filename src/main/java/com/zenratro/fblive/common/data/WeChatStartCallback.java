/*
 * Handles the server reply to the WeChat start request. If the WeChat app is installed and
 * supports the API, it sends the built pay request. Otherwise it shows a message and dismisses the
 * loading dialog, and onResult also dismisses the dialog and shows the response text.
 */
package com.zenratro.fblive.common.data;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class WeChatStartCallback extends JsonResponseHandler {

    final WeChatPay wechatPay;
    final LoadingDialog loadingDialog;
    
    
    WeChatStartCallback(WeChatPay wechatPay, LoadingDialog loadingDialog) {
        this.wechatPay = wechatPay;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(JSONObject resJsonObject, String message, Object tag) {
        if (wechatPay.api.isWXAppInstalled() && wechatPay.api.isWXAppSupportAPI()) {
            // buildPayRequest also stores the order id that queryWeChatOrder uses later.
            wechatPay.api.sendReq(wechatPay.buildPayRequest(resJsonObject));
        } else {
            ToastUtils.show(R.string.wchat_not_install_or_support);
            DialogUtils.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void onResult(int result, Integer statusCode, String responseString) {
        DialogUtils.dismissDialog(loadingDialog);
        ToastUtils.show(responseString);
    }

}
