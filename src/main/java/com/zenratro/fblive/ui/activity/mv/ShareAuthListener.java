/*
 * Handles the results of a share-platform authorization for VideoShareActivity. A completed SINA
 * authorization stores the returned access token, persists it and marks that platform selected.
 * Errors and cancellations only show a toast, whatever the platform.
 */
package com.zenratro.fblive.ui.activity.mv;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final VideoShareActivity activity;

    ShareAuthListener(VideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        switch (platform) {

            case SINA:
                // The token comes from the "access_token" entry of the returned map and may be
                // null if that entry is absent.
                activity.sinaAccessToken = data.get("access_token");
                activity.sinaSelected = true;
                // The token is saved in preferences under "sina_access_token" so it outlives this
                // activity.
                PrefsHelper.open(activity).putString("sina_access_token", activity.sinaAccessToken);
                activity.sinaButton.setSelected(true);
                break;
            // Completions for any other platform are ignored.
            default:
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
