/*
 * Animates floating like icons on a transparent SurfaceView drawn above other views. addLikes
 * queues LikeTask runs on one static single-thread scheduler that all instances share. Each task
 * moves an item from the free pool, or a new one, into the active queue, and the first active item
 * starts a repeating frame task that calls run and drawFrame. drawFrame loads each item's bitmap
 * on demand from a static per-type cache, advances its position, scale and fade, and returns items
 * past their ceiling to the pool. Once the active queue is empty, stopDrawing cancels the frame
 * task and clears both queues.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenratro.fblive.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RoomLikeView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Soft cap, checked once per addLikes call before any task runs, so a burst can push the
     * active count past it.
     */
    private static final int MAX_LIKES = 50;
    private static final long ANIM_DURATION_MS = 500L;
    /**
     * Upper bound on likes spawned by one addLikes call; larger counts are clamped to this.
     */
    private static final int MAX_BURST = 10;

    /**
     * Static, so every view shares one worker thread. Like tasks, frame ticks and bitmap cache
     * lookups therefore all run one after another on it.
     */
    private static ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1, new RoomLikeThreadFactory());

    private int width;
    private int height;
    private Paint paint;
    /**
     * Milliseconds between frames, about 31 frames per second at 32. It is also the time step that
     * multiplies each item's per-millisecond speeds.
     */
    private int frameInterval;
    /**
     * Items currently drawn. They are written on the scheduler thread, while addLikes reads the
     * size from the caller's thread.
     */
    private ConcurrentLinkedQueue<LikeItem> activeLikes;
    /**
     * Recycled items. reuse clears their bitmap, so drawFrame sets them up again from scratch.
     */
    private ConcurrentLinkedQueue<LikeItem> freeLikes;
    /**
     * Handle to the repeating frame task; null when no animation is scheduled.
     */
    private Future animFuture;
    private SurfaceHolder holder;
    private Rect dstRect;
    private Rect srcRect;

    public RoomLikeView(Context context) {
        super(context);
        activeLikes = new ConcurrentLinkedQueue<LikeItem>();
        freeLikes = new ConcurrentLinkedQueue<LikeItem>();
        dstRect = new Rect();
        srcRect = new Rect();
        frameInterval = 32;
        initView();
    }

    /**
     * Unlike the one-argument constructor, this one does not call initView; inflated views get it
     * from onFinishInflate.
     */
    public RoomLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeLikes = new ConcurrentLinkedQueue<LikeItem>();
        freeLikes = new ConcurrentLinkedQueue<LikeItem>();
        dstRect = new Rect();
        srcRect = new Rect();
        frameInterval = 32;
    }

    public RoomLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activeLikes = new ConcurrentLinkedQueue<LikeItem>();
        freeLikes = new ConcurrentLinkedQueue<LikeItem>();
        dstRect = new Rect();
        srcRect = new Rect();
        frameInterval = 32;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Sets up a transparent surface placed above the window so only the icons show, and registers
     * this view for surface callbacks.
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
    }

    /**
     * Captures the size used to place and bound items. surfaceChanged ignores later size changes,
     * so these values stay fixed until the surface is created again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        width = getWidth();
        height = getHeight();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Spawns likes of type likeTypeId. A count above 1 spreads min(count, MAX_BURST) spawns evenly
     * across ANIM_DURATION_MS. Count 4 runs one now and the others at 125, 250 and 375 ms. Count
     * 20 clamps to 10, spaced 50 ms apart up to 450 ms.
     */
    public void addLikes(int likeTypeId, int count) {
        // Returns without spawning anything once more than MAX_LIKES items are active.
        if (activeLikes.size() > MAX_LIKES) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (count > 1) {
            int burst = count > MAX_BURST ? MAX_BURST : count;
            scheduler.execute(new LikeTask(likeTypeId));
            for (int i = 1; i < burst; i++) {
                // Multiplying before dividing keeps the spacing exact: i=3 and burst=4 give 1500/4
                // = 375 ms.
                long delay = (i * ANIM_DURATION_MS) / burst;
                scheduler.schedule(new LikeTask(likeTypeId), delay, TimeUnit.MILLISECONDS);
            }
            return;
        }
        scheduler.execute(new LikeTask(likeTypeId));
    }

    /**
     * Draws one frame and steps every active item; it runs on the scheduler thread. lockCanvas may
     * return null, in which case items still advance but nothing is drawn. The finally block posts
     * only a canvas that was actually locked.
     */
    private void drawFrame() {
        Canvas canvas = holder.lockCanvas();
        try {
            if (canvas != null) {
                // Clears the previous frame to full transparency; without this, old icons would
                // smear across the surface.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            for (LikeItem like : activeLikes) {
                if (like.bitmap == null) {
                    like.bitmap = LikeItem.loadBitmap(getContext(), like.resId);
                    if (like.bitmap == null) {
                        // drop the like and end this frame when its image cannot be loaded
                        activeLikes.remove(like);
                        break;
                    } else {
                        // First frame for this item: it starts at the bottom centre with zero
                        // size. y counts upward from the bottom edge.
                        like.position.y = 0;
                        like.position.x = width / 2;
                        like.scale = 0.0f;
                        // Ceiling of the rise, leaving one icon height of room at the top.
                        like.maxY = height - like.bitmap.getHeight();
                        // Horizontal drift in px per ms, random within plus or minus width/4000. A
                        // width of 1080 gives up to 0.27 either way.
                        like.driftSpeed = (float) ((Math.random() - 0.5d) * width / 2000.0d);
                        // Rise speed in px per ms, between maxY/3000 and maxY/2000, so a full rise
                        // lasts 2 to 3 s. A maxY of 1200 gives 0.4 to 0.6, which is 12.8 to 19.2
                        // px per 32 ms frame.
                        like.fallSpeed = (float) ((like.maxY / 3000.0f) + ((like.maxY * Math.random()) / 6000.0d));
                    }
                }
                Bitmap bitmap = like.bitmap;
                like.position.y = (int) (like.position.y + (frameInterval * like.fallSpeed));
                like.position.x = (int) (like.position.x + (frameInterval * like.driftSpeed));
                // An item past its ceiling is recycled now but still drawn in this frame. Its
                // alpha comes out negative and is forced to 0, so it is invisible.
                if (like.position.y > like.maxY) {
                    activeLikes.remove(like);
                    freeLikes.add(like);
                }
                // Grows 0.08 per frame and reaches full size after 13 frames, about 416 ms at 32
                // ms per frame.
                like.scale += 0.08f;
                if (like.scale > 1.0f) {
                    like.scale = 1.0f;
                }
                srcRect.bottom = like.bitmap.getHeight();
                srcRect.right = like.bitmap.getWidth();
                int halfWidth = (int) ((like.bitmap.getWidth() * like.scale) / 2.0f);
                dstRect.left = like.position.x - halfWidth;
                dstRect.right = halfWidth + like.position.x;
                // Within one icon width of either side edge, the drift flips and halves (0.2
                // becomes -0.1), so items bounce and settle.
                if (dstRect.left < like.bitmap.getWidth()) {
                    like.driftSpeed = (-like.driftSpeed) / 2.0f;
                }
                if (dstRect.right > width - like.bitmap.getWidth()) {
                    like.driftSpeed = (-like.driftSpeed) / 2.0f;
                }
                int scaledHeight = (int) (like.bitmap.getHeight() * like.scale);
                // The rect is anchored at the bottom: position.y is the distance risen from the
                // view's bottom edge.
                dstRect.top = (height - scaledHeight) - like.position.y;
                dstRect.bottom = height - like.position.y;
                // Fades linearly with height: maxY 1000 and y 250 give 255*750/1000 = 191.
                int alpha = (255 * (like.maxY - like.position.y)) / like.maxY;
                if (alpha < 0 || alpha > 255) {
                    alpha = 0;
                }
                paint.setAlpha(alpha);
                if (canvas != null) {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDrawing(false);
    }

    /**
     * Frame tick run by the scheduler at a fixed rate. Once nothing is active, it cancels its own
     * repeating task.
     */
    public void run() {
        try {
            drawFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activeLikes.size() < 1) {
            stopDrawing(false);
        }
    }

    /**
     * Cancels the frame task with interruption, drops all active and pooled items, and hides the
     * view when hide is true. Called on detach and after the last item leaves.
     */
    public final void stopDrawing(boolean hide) {
        if (animFuture != null) {
            animFuture.cancel(true);
            animFuture = null;
        }
        freeLikes.clear();
        activeLikes.clear();
        if (hide) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Spawns one like on the scheduler thread, so changes to the pool and queue never overlap with
     * drawFrame.
     */
    private class LikeTask implements Runnable {
        private int likeType;

        LikeTask(int likeType) {
            this.likeType = likeType;
        }

        public void run() {
            LikeItem item = freeLikes.poll();
            if (item == null) {
                item = new LikeItem(likeType);
            }
            item.reuse(likeType);
            activeLikes.add(item);
            // Only the change from empty to one item starts the frame loop. Any leftover future is
            // cancelled first so that two loops never run at once.
            if (activeLikes.size() == 1) {
                if (animFuture != null) {
                    animFuture.cancel(false);
                }
                animFuture = scheduler.scheduleAtFixedRate(RoomLikeView.this,
                        frameInterval, frameInterval, TimeUnit.MILLISECONDS);
            }
        }
    }

    public static class LikeItem {
        /**
         * Bitmaps keyed by like type index, shared by all items and views; nothing is ever
         * removed. A failed decode is stored as null, so it is tried again on the next load.
         */
        private static Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
        Bitmap bitmap;
        Point position = new Point();
        float scale;
        int resId;
        float driftSpeed;
        float fallSpeed;
        int maxY;

        public LikeItem(int resourceId) {
            this.resId = resourceId;
        }

        /**
         * Clearing bitmap marks the item as fresh, so drawFrame sets up its position, scale and
         * speeds again.
         */
        private void reuse(int resourceId) {
            bitmap = null;
            resId = resourceId;
        }

        private static Bitmap loadBitmap(Context context, int resourceId) {
            Bitmap cached = bitmapCache.get(resourceId);
            if (cached == null) {
                cached = BitmapFactory.decodeResource(context.getResources(), resolveResId(context, resourceId));
                bitmapCache.put(resourceId, cached);
            }
            return cached;
        }

        /**
         * Maps a like type index to the mipmap named "live_like" plus the index. getIdentifier
         * returns 0 when no such resource exists, so unknown indexes fall back to live_like1.
         */
        public static int resolveResId(Context context, int index) {
            int resId = context.getResources().getIdentifier("live_like" + index, "mipmap", context.getPackageName());
            return resId > 0 ? resId : R.mipmap.live_like1;
        }
    }
}
