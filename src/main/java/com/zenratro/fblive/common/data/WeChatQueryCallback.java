/*
 * Reports the diamond balance when the server says the WeChat order is paid and does nothing on an
 * unpaid reply. Through onResult it shows the response text.
 */
package com.zenratro.fblive.common.data;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class WeChatQueryCallback extends JsonResponseHandler {
    
    final WeChatPay wechatPay;

    WeChatQueryCallback(WeChatPay wechatPay) {
        this.wechatPay = wechatPay;
    }

    @Override
    public void onSuccess(JSONObject resJsonObject, String message, Object tag) {
        if (resJsonObject.optBoolean("result")) {
            // The callback must be set on WeChatPay first, since it is called here without a null
            // check.
            wechatPay.callback.onDiamondChanged(resJsonObject.optLong("diamond"));
        }
    }

    @Override
    public void onResult(int result, Integer statusCode, String responseString) {
        ToastUtils.show(responseString);
    }
}
