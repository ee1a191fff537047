/*
 * Decodes one image file into a reduced bitmap on FBApplication.executor and posts the result back
 * to the image view, as BitmapSetTask on success or FailureCallbackTask on failure. Static state
 * caps how many tasks run at once: submitTask starts a task or queues it, and each run ends in
 * onTaskFinished, which starts the next queued task.
 */
package com.zenratro.fblive.ui.adapter.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenratro.fblive.FBApplication;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageLoadTask implements Runnable {
    /**
     * Set path, position, imageView and callback before submitTask, because run reads imageView on
     * both outcomes.
     */
    String path;
    int position;
    ImageView imageView;
    LoadCallback callback;

    /**
     * Shared by every task and guarded by the class lock; only tasks that have not started wait
     * here.
     */
    private static ConcurrentLinkedQueue<ImageLoadTask> pendingTasks = new ConcurrentLinkedQueue<ImageLoadTask>();
    /**
     * Incremented only in startTask and decremented only in onTaskFinished, both under the class
     * lock.
     */
    private static volatile int runningCount = 0;
    private static int maxConcurrent = 3;

    @Override
    public void run() {
        //预先解析图片大小
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, so the file's
        // size is known before any pixels are decoded.
        Bitmap tmpBitmap = BitmapFactory.decodeFile(path, bounds);
        bounds.inJustDecodeBounds = false;

        //计算出合适的缩放比例
        int size = 128;
        int sample = 1;
        // Only the width is checked: a 300-pixel-wide image gives 300 / 128 + 1 = 3, and a width
        // of 128 or less keeps sample 1.
        if (bounds.outWidth > size) {
            sample = bounds.outWidth / size + 1;
        }
        bounds.inSampleSize = sample;

        //开始加载
        Bitmap bitmap = BitmapFactory.decodeFile(path, bounds);
        if (tmpBitmap != null) {
            tmpBitmap.recycle();
        }

        if (bitmap != null) {
            imageView.post(new BitmapSetTask(this, bitmap));
        } else {
            imageView.post(new FailureCallbackTask(this));
        }
        // Runs on the executor thread after the result is posted, which frees this task's slot.
        onTaskFinished();
    }

    private void startTask() {
        ++runningCount;
        FBApplication.executor.submit(this);
    }

    /**
     * Only a task still waiting in the queue is removed; one that has already started keeps
     * running.
     */
    public static synchronized void cancelPending(ImageLoadTask task) {
        if (task != null) {
            pendingTasks.remove(task);
        }
    }

    /**
     * Starts at most one queued task per finished task, so no more than maxConcurrent tasks run at
     * a time.
     */
    public static synchronized void onTaskFinished() {
        --runningCount;
        if (runningCount < maxConcurrent) {
            ImageLoadTask task = pendingTasks.poll();
            if (task != null) {
                task.startTask();
            }
        }
    }

    public static synchronized void submitTask(ImageLoadTask task) {
        if (runningCount < maxConcurrent) {
            task.startTask();
        } else {
            pendingTasks.add(task);
        }
    }

    interface LoadCallback {
        void onBitmapLoaded(String path, SoftReference<Bitmap> ref);

        void onLoadFailed(int position, String path);
    }
}
