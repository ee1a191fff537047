/*
 * Receives the pull lookup reply for CdnManager and turns each returned line into a pull
 * HostResolveTask; both outcomes clear pullStarted so that a later lookup can be sent.
 */
package com.zenratro.fblive.common.cdn;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.util.AppLog;

class PullFlowCallback extends ErrorCallback {
    final CdnManager cdnManager;

    PullFlowCallback(CdnManager cdnManager) {
        this.cdnManager = cdnManager;
    }

    @Override
    public void onError(int code, String desc) {
        cdnManager.pullStarted = false;
    }

    @Override
    public void onSuccess(String pullFlow) {
        cdnManager.pullStarted = false;
        // Cleared first so that a host from this reply replaces the previous pull address.
        cdnManager.pullUrl = null;
        AppLog.info("pullFlow:" + pullFlow);
        String[] urls = pullFlow.split("\n");
        for (int i = 0; i < urls.length; i++) {
            cdnManager.new HostResolveTask(true).executeOnExecutor(FBApplication.executor, urls[i]);
        }
    }
}
