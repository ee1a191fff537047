/*
 * Routes share outcomes for ShareFragment. A successful share starts the receive request and
 * leaves the loading dialog up for ShareReceiveCallback to dismiss. An error or a cancel dismisses
 * the dialog at once, with a failure toast only on error.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class ShareListener implements com.zenratro.fblive.common.share.ShareCallback
{
    final ShareFragment owner;
    
    ShareListener( ShareFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onShareSuccess(ShareManager.SharePlatform platform) {
        owner.requestReceive();
    }

    @Override
    public void onShareError(ShareManager.SharePlatform platform, Throwable cause) {
        DialogUtils.dismissDialog(owner.dialog);
        owner.showToast(R.string.share_failure);
    }

    @Override
    public void onShareCancel(ShareManager.SharePlatform platform) {
        DialogUtils.dismissDialog(owner.dialog);
    }
    
}
