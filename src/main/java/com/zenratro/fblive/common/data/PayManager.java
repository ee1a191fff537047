/*
 * Drives the Alipay flow and its follow-up result polling through static state. startAlipayPay
 * asks the server for a signed order, and AlipayStartCallback and AlipayPayTask then run the SDK
 * payment. On success, queryAlipayResult asks the server whether the order is paid. Each unpaid or
 * onResult reply goes to scheduleQuery, which runs PayRetryTask one second later to query again.
 * The static order id, retry count, dialog, callback and timer are shared across these classes and
 * cleared by PayQueryCallback once payment is confirmed.
 */
package com.zenratro.fblive.common.data;

import android.app.Activity;

import com.zenratro.fblive.core.model.pay.OrderInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class PayManager {

    static LoadingDialog loadingDialog;
    static DiamondCallback diamondCallback;
    static Timer queryTimer;
    /**
     * Replaced by a fresh task on every scheduleQuery call.
     */
    private static TimerTask queryTask = new PayRetryTask();

    /**
     * Counts re-queries; PayRetryTask stops after 10, and both a successful SDK payment and a
     * confirmed order reset it.
     */
    static int retryCount = 0;

    public static void startAlipayPay(int chargeid, Activity activity,
            LoadingDialog loadingDialog, DiamondCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.example/pay_ZFBStartPay.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("chargeid", chargeid);
        HttpHelper.send(builder, new AlipayStartCallback(activity, loadingDialog,
                callback));
    }

    /**
     * Joins the order fields as key="value" pairs separated by &, then appends the fixed service,
     * payment type, charset and 30-minute timeout pairs.
     */
    private static String buildAlipayOrderString(OrderInfo orderInfo) {

        // 签约合作者身份ID
        String orderString = "partner=" + "\"" + orderInfo.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderString += "&seller_id=" + "\"" + orderInfo.getSellerId() + "\"";

        // 商户网站唯一订单号
        orderString += "&out_trade_no=" + "\"" + orderInfo.getOutTradeNo() + "\"";

        // 商品名称
        orderString += "&subject=" + "\"" + orderInfo.getSubject() + "\"";

        // 商品详情
        orderString += "&body=" + "\"" + orderInfo.getBody() + "\"";

        // 商品金额
        orderString += "&total_fee=" + "\"" + orderInfo.getTotalFee() + "\"";

        // 服务器异步通知页面路径
        orderString += "&notify_url=" + "\"" + orderInfo.getNotifyUrl() + "\"";

        // 接口名称， 固定为mobile.securitypay.pay
        orderString += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定为1
        orderString += "&payment_type=\"1\"";

        // 参数编码， 固定为utf-8
        orderString += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderString += "&it_b_pay=\"30m\"";

        return orderString;
    }

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    static void queryAlipayResult(int orderId, LoadingDialog loadingDialog,
            DiamondCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.example/pay_QueryPayResult.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("order", orderId);
        HttpHelper.send(builder, new PayQueryCallback(callback, loadingDialog));
    }
    
    /**
     * Set from the start response and read by AlipayPayTask and PayRetryTask; reset to 0 once
     * payment is confirmed.
     */
    static int orderId;

    // Queries the payment result again after one second.
    static void scheduleQuery(LoadingDialog loadingDialog, DiamondCallback callback) {
        // Stored statically because PayRetryTask has no fields of its own and reads these when it
        // fires.
        PayManager.loadingDialog = loadingDialog;
        PayManager.diamondCallback = callback;
        if (queryTimer == null) {
            queryTimer = new Timer();
        }

        // A TimerTask cannot be scheduled twice, so each retry needs a new instance; the timer
        // itself is created once and reused until PayQueryCallback clears it.
        queryTask = new PayRetryTask();
        queryTimer.schedule(queryTask, 1000);
    }
    
}
