/*
 * Ignores a successful Weibo post. On a Weibo exception it removes the stored sina_access_token,
 * so the next initViews starts without a token, while the view's in-memory token stays as it was.
 */
package com.zenratro.fblive.ui.view.room;

import com.zenratro.fblive.util.PrefsHelper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRequestListener implements RequestListener {
    final LiveStartView owner;

    WeiboRequestListener(LiveStartView liveStartView) {
        owner = liveStartView;
    }

    @Override
    public void onComplete(String response) {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        PrefsHelper.open(owner.getContext()).remove("sina_access_token");
    }
}
