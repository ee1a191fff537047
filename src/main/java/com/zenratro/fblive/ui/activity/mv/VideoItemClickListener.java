/*
 * Starts checking a video picked from the selected album: it shows the loading dialog, then loads
 * that video's info asynchronously.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.BitmapUtils;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectVideoActivity activity;

    VideoItemClickListener(SelectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 显示正在加载对话框
        DialogUtils.showDialog(activity.loadingDialog, activity);
        // The position indexes straight into the album's item paths, so the adapter must list
        // items in the same order.
        String path = activity.albumInfo.items.get(position);
        // The path is passed again as the token so the callback gets it back along with the loaded
        // info.
        BitmapUtils.loadVideoInfoAsync(path, activity.selectListener, path);
    }
}
