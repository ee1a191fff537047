/*
 * Receives the Umeng SDK's share result for one ShareManager. For each outcome it shows a success,
 * failure or cancel toast, then calls the matching method on every callback in the owner's list,
 * with the platform mapped through toSharePlatform.
 */
package com.zenratro.fblive.common.share;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final ShareManager owner;

    ShareResultListener(ShareManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.show(R.string.share_success);
        // The loop reads the owner's ArrayList directly, so a callback that adds or removes
        // callbacks while being notified makes the iterator throw ConcurrentModificationException.
        for (ShareCallback listener : owner.listeners) {
            listener.onShareSuccess(ShareManager.toSharePlatform(platform));
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.show(R.string.share_failure);
        for (ShareCallback listener : owner.listeners) {
            listener.onShareError(ShareManager.toSharePlatform(platform), t);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show(R.string.share_cancel);
        for (ShareCallback listener : owner.listeners) {
            listener.onShareCancel(ShareManager.toSharePlatform(platform));
        }
    }
}
