/*
 * Receives the result of the Sina OAuth started by LiveStartView.authorizeSina. On completion for
 * SINA it stores access_token in both the view field and preferences, sets the in-memory selection
 * and selects the button; sina_select itself is not written. Other platforms are ignored, and an
 * error or cancellation only shows a toast.
 */
package com.zenratro.fblive.ui.view.room;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final LiveStartView owner;

    ShareAuthListener(LiveStartView liveStartView) {
        owner = liveStartView;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        switch (platform) {
            case SINA:
                owner.sinaAccessToken = data.get("access_token");
                owner.sinaSelected = true;
                PrefsHelper.open(owner.getContext()).putString("sina_access_token", owner.sinaAccessToken);
                owner.weiboShareButton.setSelected(true);

                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtils.show(R.string.authorize_error);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.show(R.string.authorize_cancel);
    }
}
