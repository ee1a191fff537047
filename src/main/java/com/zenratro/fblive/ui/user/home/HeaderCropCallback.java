/*
 * Receives the cropped avatar path from CropActivity and starts a head-image upload of that file,
 * with the result going to the fragment's uploadCallback.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.ui.activity.CropActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.upload.UploadHelper;

/**
 * 裁剪头像成功回调
 */
class HeaderCropCallback implements CropActivity.CropResultListener {
    HeaderCropCallback(UserHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageSaved(String path) {
        // Opens the shared progress dialog, which stays up until HeaderUploadCallback fails or
        // HeaderUpdateCallback gets the server reply.
        DialogUtils.showDialog(fragment.progressDialog, fragment.getActivity());
        UploadHelper.uploadFile(UploadHelper.TYPE_HEAD_IMAGE, path, ".jpg", fragment.uploadCallback);
    }

    final UserHeaderFragment fragment;
}
