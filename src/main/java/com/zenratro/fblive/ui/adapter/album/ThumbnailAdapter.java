/*
 * Pages through a list of image paths, one fit-centred ImageView per page, with the files decoded
 * on a background executor. bindView shows a cached bitmap or creates a ThumbnailLoadTask and
 * stores it as the view's tag. The task decodes with a power-of-two sample size, puts the result
 * in the shared bitmapCache and posts a SetBitmapTask to the view, which applies the bitmap only
 * while the tag still names that task. A static counter and queue in ThumbnailLoadTask cap how
 * many decodes run at once, and unbindView drops a view's waiting task and clears its image.
 */
package com.zenratro.fblive.ui.adapter.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.ui.adapter.RecyclingPagerAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThumbnailAdapter extends RecyclingPagerAdapter<String> {
    private List<String> paths;
    /**
     * Read on the UI thread and written by worker threads in run, so every access here and in run
     * is inside synchronized(bitmapCache).
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    public ThumbnailAdapter(List<String> objects, Activity container) {
        super(objects, container);
        paths = objects;
        bitmapCache = new HashMap<>();
    }

    @Override
    public View createView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void bindView(View view, int position) {
        ImageView imageView = (ImageView) view;
        loadThumbnail(imageView, position);
    }

    @Override
    public void unbindView(View view, int position) {
        ImageView imageView = (ImageView) view;
        // The tag holds the view's most recent task; cancel removes it only while it is still
        // waiting. Clearing the bitmap lets the reused view start blank.
        ThumbnailLoadTask.cancel((ThumbnailLoadTask) view.getTag());
        imageView.setImageBitmap(null);
    }

    /**
     * A cleared or recycled cache entry is removed and falls through to a fresh load; a live one
     * is shown and no task is made.
     */
    private void loadThumbnail(ImageView imageView, int position) {
        final String path = paths.get(position);
        synchronized (bitmapCache) {
            SoftReference<Bitmap> softRef = bitmapCache.get(path);
            if (softRef != null) {
                Bitmap bitmap = softRef.get();
                if (bitmap == null) {
                    bitmapCache.remove(path);
                } else if (!bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                    return;
                } else {
                    bitmapCache.remove(path);
                }
            }
        }
        // The view's previous task leaves the queue before the new one becomes the tag. A task
        // already running still finishes, but its SetBitmapTask then finds a different tag and
        // does nothing.
        ThumbnailLoadTask.cancel((ThumbnailLoadTask) imageView.getTag());
        ThumbnailLoadTask task = new ThumbnailLoadTask();
        task.path = path;
        task.adapter = this;
        task.imageView = imageView;
        // The tag is set before submit, so the task is already current when its result is posted.
        imageView.setTag(task);
        ThumbnailLoadTask.submit(task);
    }

    // Decodes a file off the UI thread; at most maxConcurrent tasks run, the rest wait in pendingQueue.
    static class ThumbnailLoadTask implements Runnable {
        /**
         * Shared by all adapter instances; holds tasks waiting for a free slot, and poll takes
         * them in the order added.
         */
        private static ConcurrentLinkedQueue<ThumbnailLoadTask> pendingQueue = new ConcurrentLinkedQueue<ThumbnailLoadTask>();
        /**
         * Number of tasks handed to the executor that have not yet reached onTaskFinished.
         */
        private static volatile int runningCount = 0;
        private static int maxConcurrent = 3;
        String path;
        ImageView imageView;
        ThumbnailAdapter adapter;

        private ThumbnailLoadTask() {
        }

        @Override
        public void run() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled, and Android returns
            // no bitmap in this mode.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int width = options.outWidth;
            // scale down so the decoded width stays at or below 1024
            options.inSampleSize = 1;
            // For example, outWidth 3000: 1024 is below 3000, so the size goes to 2; 2048 is still
            // below, so it goes to 4; 4096 is not, so it stops, and the decoded width is about
            // 750. A width of 1024 or less, or 0 when the bounds cannot be read, keeps 1.
            while (width > 1024 * options.inSampleSize) {
                options.inSampleSize *= 2;
            }
            Bitmap thumbnail = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (thumbnail != null) {
                synchronized (adapter.bitmapCache) {
                    adapter.bitmapCache.put(path, new SoftReference<Bitmap>(thumbnail));
                }
                // A view with no parent gets no post; the bitmap stays in the cache for the next
                // bind.
                if (imageView.getParent() != null) {
                    imageView.post(new SetBitmapTask(this, thumbnail));
                }
            }
            // Frees this task's slot and may start a queued one, whether or not a bitmap was
            // decoded.
            onTaskFinished();
        }

        public void execute() {
            // The count rises before submitting, so a submit that follows straight away sees the
            // slot as taken. Only reached from the synchronized static methods, so the counter
            // changes under the class lock.
            ++runningCount;
            FBApplication.executor.submit(this);
        }

        /**
         * Only a task still in the queue is removed. The method is not synchronized and relies on
         * the concurrent queue.
         */
        public static void cancel(ThumbnailLoadTask loadTask) {
            if (loadTask != null) {
                pendingQueue.remove(loadTask);
            }
        }

        public static synchronized void onTaskFinished() {
            --runningCount;
            // For example, with 3 running the count drops to 2, so one queued task starts and the
            // count goes back to 3.
            if (runningCount < maxConcurrent) {
                ThumbnailLoadTask nextTask = pendingQueue.poll();
                if (nextTask != null) {
                    nextTask.execute();
                }
            }
        }

        public static synchronized void submit(ThumbnailLoadTask loadTask) {
            // Below the limit the task starts at once; otherwise it waits until a running task
            // calls onTaskFinished.
            if (runningCount < maxConcurrent) {
                loadTask.execute();
            } else {
                pendingQueue.add(loadTask);
            }
        }
    }
}
