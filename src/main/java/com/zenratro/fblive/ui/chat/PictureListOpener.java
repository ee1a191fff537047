/*
 * Collects every image message in the chat adapter into a PictureInfo list and opens
 * PictureActivity on it, starting at the picture whose url matches the tapped one. For images on
 * rows now visible it also records screen position and size, so the viewer can animate from them.
 * It runs as a Runnable and needs the adapter's context to be an Activity.
 */
package com.zenratro.fblive.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.PictureInfo;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.ui.activity.chat.PictureActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;

class PictureListOpener implements Runnable {

    final ChatAdapter adapter;
    final String currentUrl;
    final boolean playStartAnimation;

    PictureListOpener(ChatAdapter chatAdapter, String url, boolean playAnimation) {
        adapter = chatAdapter;
        currentUrl = url;
        playStartAnimation = playAnimation;
    }

    @Override
    public void run() {
        ImageMessage imageMessage;
        PictureInfo pictureInfo;

        ArrayList<PictureInfo> pictures = new ArrayList<PictureInfo>();
        int firstVisiblePosition = adapter.listView.getFirstVisiblePosition();
        int lastVisiblePosition = adapter.listView.getLastVisiblePosition();
        int currentIndex = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            ChatMessage messageWrapper = adapter.getItem(i);
            if (messageWrapper.message instanceof ImageMessage) {
                imageMessage = (ImageMessage)messageWrapper.message;
                // Images without a url are left out, so indexes into pictures can differ from
                // adapter positions.
                if (TextUtils.isEmpty(imageMessage.url))
                    continue;

                pictureInfo = new PictureInfo();
                pictureInfo.url = imageMessage.url;
                pictureInfo.localPath = imageMessage.localPath;
                pictureInfo.imageWidth = imageMessage.width;
                pictureInfo.imageHeight = imageMessage.height;
                pictures.add(pictureInfo);

                // 记录可见图片在屏幕上的位置，供打开动画使用
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    View view = adapter.listView.getChildAt(i - firstVisiblePosition);
                    if(view != null) {
                        view = view.findViewById(R.id.img_picture);
                    }
                    // The tag check makes sure the found view still shows row i and not another
                    // row's picture. The status bar height is taken off y so the position is
                    // measured from below it.
                    if (view != null && (Integer)(view.getTag()) == i) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        location[0] = location[0] + 0;
                        location[1] = location[1] - ScreenMetrics.getStatusBarHeight((Activity) adapter.context);
                        pictureInfo.locationX = location[0];
                        pictureInfo.locationY = location[1];
                        pictureInfo.viewWidth = view.getWidth();
                        pictureInfo.viewHeight = view.getHeight();
                    }
                }

                // currentIndex counts in pictures, not in adapter rows. For rows [text, image A,
                // image with empty url, image C] the list is [A, C], and tapping C gives 1. A
                // later equal url overwrites an earlier match, and no match leaves 0.
                if (imageMessage.url.equals(currentUrl)) {
                    currentIndex = pictures.size() - 1;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentIndex);
        bundle.putSerializable("picture_list", pictures);
        bundle.putBoolean("play_start_animation", playStartAnimation);
        ActivityLauncher.startActivityWithBundle(adapter.context, PictureActivity.class, bundle);
    }
}
