/*
 * Finishes an image upload: stores the returned URL in the session as the avatar or the
 * background, chosen by the activity's uploadType, then asks the server to save it.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.upload.UploadCallback;
import com.zenratro.fblive.upload.UploadHelper;

class UserImageUploadListener implements UploadCallback {

    final UserDataActivity activity;

    UserImageUploadListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int currentBytes) {
    }

    @Override
    public void onSuccess(String fileUrl) {
        // Any other upload type skips the session update but is still saved.
        if (activity.uploadType == UploadHelper.TYPE_HEAD_IMAGE) {
            UserSession.updateProfileText(ProfileField.HEADIMG, fileUrl);
        } else if (activity.uploadType == UploadHelper.TYPE_BACKGROUND_IMAGE) {
            UserSession.updateProfileText(ProfileField.BGIMG, fileUrl);
        }
        // The loading dialog is not closed here, only on failure below.
        UserDataActivity.requestImageSave(activity, fileUrl);
    }

    @Override
    public void onFailure(String errMsg) {
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.showToast(R.string.update_fail);
    }
}
