/*
 * Closes the loading dialog and shows the supported-length toast on the select-video screen. It is
 * posted by LocalVideoLoadCallback when a duration is missing or out of range.
 */
package com.zenratro.fblive.ui.activity.mv;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class ShowLengthErrorTask implements Runnable {
    final LocalVideoLoadCallback parent;

    ShowLengthErrorTask(LocalVideoLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(parent.activity.loadingDialog);
        parent.activity.showToast(R.string.support_video_length);
    }
}
