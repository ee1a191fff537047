/*
 * Fires one second after scheduleQuery and re-queries the stored order. Counting from a reset, the
 * eleventh firing resets the counter and stops polling, so at most ten re-queries follow the first
 * query.
 */
package com.zenratro.fblive.common.data;

import java.util.TimerTask;

final class PayRetryTask extends TimerTask {

    @Override
    public void run() {
        PayManager.retryCount++;
        if (PayManager.retryCount > 10) {
            PayManager.retryCount = 0;
            return;
        }
        PayManager.queryAlipayResult(PayManager.orderId,
                PayManager.loadingDialog, PayManager.diamondCallback);
    }

}
