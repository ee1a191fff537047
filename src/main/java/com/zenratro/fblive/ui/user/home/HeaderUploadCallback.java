/*
 * Reacts to the head-image file upload. On success it asks the server to use the new file name,
 * then updates the cached session profile and the displayed profile. On failure it closes the
 * progress dialog and shows an error toast.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.upload.UploadCallback;

/**
 * 上传头像回调
 */
class HeaderUploadCallback implements UploadCallback {
    HeaderUploadCallback(UserHeaderFragment fragment) {
        this.fragment = fragment;
    }

    // 回传上传进度
    @Override
    public void onProgress(int progress) {

    }

    // 上传成功，通知服务器修改头像
    @Override
    public void onSuccess(String fileName) {
        // The dialog is left open here; HeaderUpdateCallback closes it when the server replies.
        fragment.uploadHeader(fileName);
        // 更新user profile头像
        UserSession.updateProfileText(ProfileField.HEADIMG, fileName);
        // userInfo stays null until showUserInfo has run, so the displayed copy may not exist yet.
        if (fragment.userInfo != null) {
            fragment.userInfo.setHeadimg(fileName);
        }
    }

    // 上传失败
    @Override
    public void onFailure(String errMsg) {
        DialogUtils.dismissDialog(fragment.progressDialog);
        fragment.showToast(R.string.upload_header_failed);
    }

    final UserHeaderFragment fragment;
}
