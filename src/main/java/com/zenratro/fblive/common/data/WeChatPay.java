/*
 * Runs WeChat payments through a single shared instance. startWeChatPay asks the server for prepay
 * data. WeChatStartCallback turns that reply into a PayReq through buildPayRequest, which also
 * records the order id, and sends it to the WeChat app. queryWeChatOrder later asks the server
 * about that order id, and WeChatQueryCallback passes a confirmed diamond balance to the callback
 * set with setCallback.
 */
package com.zenratro.fblive.common.data;

import android.content.Context;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPay {

    
    private static WeChatPay instance;
    IWXAPI api;
    DiamondCallback callback;
    private int orderId;

    public static String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Builds the instance and registers the app id only on the first call with a non-null context;
     * until then, a null context returns null.
     */
    public static WeChatPay getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new WeChatPay();
            instance.api = WXAPIFactory.createWXAPI(context, null);
            instance.api.registerApp(appId);
        }
        return instance;
    }

    public void startWeChatPay(int chargeid, LoadingDialog loadingDialog) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.example/pay_WXStartPay.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("chargeid", chargeid);
        HttpHelper.send(builder, new WeChatStartCallback(this, loadingDialog));
    }

    public void queryWeChatOrder() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.example/pay_QueryPayResult.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("order", orderId);
        HttpHelper.send(builder, new WeChatQueryCallback(this));
    }

    /**
     * A null order yields an empty request and leaves orderId unchanged; otherwise missing keys
     * become empty strings and the order id becomes 0.
     */
    PayReq buildPayRequest(JSONObject order) {
        PayReq req;
        if (order == null) {
            req = new PayReq();
        } else {
            req = new PayReq();

            req.appId = appId;
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            orderId = order.optInt("order");
        }

        return req;
    }

    public void setCallback(DiamondCallback callback) {
        this.callback = callback;
    }
}
