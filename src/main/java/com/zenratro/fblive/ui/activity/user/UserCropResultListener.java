/*
 * Receives the cropped image file and starts its upload, showing the loading dialog first. The
 * activity's uploadType decides whether the image becomes the avatar or the background, and
 * imageCallback handles the result.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.activity.CropActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.upload.UploadHelper;

class UserCropResultListener implements CropActivity.CropResultListener {

    final UserDataActivity activity;

    UserCropResultListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSaved(String filename) {
        DialogUtils.showDialog(activity.loadingDialog, activity);
        // The ".jpg" suffix is passed whatever the saved file is named.
        UploadHelper.uploadFile(activity.uploadType, filename, ".jpg", activity.imageCallback);
    }
}
