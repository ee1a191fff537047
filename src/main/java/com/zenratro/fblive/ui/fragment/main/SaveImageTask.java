/*
 * Runs on a background executor to scale a picked or captured image into the chat's picture
 * directory and send it as an image message sized from the saved bitmap.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.util.BitmapUtils;

import java.io.File;

class SaveImageTask implements Runnable {

    final ChatFragment fragment;
    final int index;
    final String sourcePath;

    SaveImageTask(ChatFragment fragment, int index, String sourcePath) {
        this.fragment = fragment;
        this.index = index;
        this.sourcePath = sourcePath;
    }

    @Override
    public void run() {
        // save image to chat directory
        String fileName = "img_" + System.currentTimeMillis() + "_" + index;
        String fullPath = new File(fragment.chatDataManager.getPictureDir(), fileName).getAbsolutePath();

        int size[] = new int[2];
        // saveScaledBitmap fills size with the width and height; if it returns false, nothing is
        // sent.
        if (BitmapUtils.saveScaledBitmap(sourcePath, fullPath, size)) {
            // then send it
            ImageMessage imageMessage = new ImageMessage();
            imageMessage.localPath = fullPath;
            imageMessage.width = size[0];
            imageMessage.height = size[1];
            fragment.sendMessage(102, imageMessage);
        }
    }

}
