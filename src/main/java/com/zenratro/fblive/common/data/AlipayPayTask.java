/*
 * Runs an Alipay payment on a worker thread using the signed order string. On a success status it
 * starts the server-side result query for the order id stored in PayManager. On any other status
 * it dismisses the loading dialog and shows the SDK memo. It takes the activity, dialog and
 * callback from the AlipayStartCallback that created it.
 */
package com.zenratro.fblive.common.data;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.widget.ToastUtils;

class AlipayPayTask implements Runnable {

    final AlipayStartCallback startCallback;
    final String orderInfo;

    AlipayPayTask(AlipayStartCallback startCallback, String orderInfo) {
        this.startCallback = startCallback;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        Looper.prepare();
        // Looper.prepare above gives this executor thread a message queue for Handler-based calls
        // made here. pay blocks until the payment flow ends, so this must stay off the main
        // thread.
        PayTask alipay = new PayTask(startCallback.activity);
        // 调用支付接口
        String result = alipay.pay(orderInfo, true);

        PayResult payResult = new PayResult(result);

        if (payResult != null
                && PayResult.RESULT_STATUS_SUCCESS.equals(payResult
                        .getResultStatus())) {
            // Resets the re-query budget so PayRetryTask allows a fresh run of polls for this
            // order.
            PayManager.retryCount = 0;
            PayManager.queryAlipayResult(PayManager.orderId,
                    startCallback.loadingDialog, startCallback.callback);
        } else {
            DialogUtils.dismissDialog(startCallback.loadingDialog);
            if (payResult != null) {
                ToastUtils.show(payResult.getMemo());
            } else {
                ToastUtils.show(R.string.pay_fialed);
            }
        }
        // Runs this thread's message queue; the call blocks here until the looper is quit.
        Looper.loop();
    }

}
