/*
 * Receives the push lookup reply for CdnManager and starts one push HostResolveTask per returned
 * line; both success and error clear pushStarted so that startResolving can send again.
 */
package com.zenratro.fblive.common.cdn;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.util.AppLog;

class PushFlowCallback extends ErrorCallback {
    final CdnManager cdnManager;

    PushFlowCallback(CdnManager cdnManager) {
        this.cdnManager = cdnManager;
    }

    @Override
    public void onError(int code, String desc) {
        cdnManager.pushStarted = false;
    }

    @Override
    public void onSuccess(String pushFlow) {
        cdnManager.pushStarted = false;
        // Cleared so a host from this reply becomes the new push address; for example, a two-line
        // reply starts two tasks and the one that finishes first wins.
        cdnManager.pushUrl = null;
        AppLog.info("pushFlow:" + pushFlow);
        String[] hosts = pushFlow.split("\n");
        for (int i = 0; i < hosts.length; i++) {
            cdnManager.new HostResolveTask(false).executeOnExecutor(FBApplication.executor, hosts[i]);
        }
    }
}
