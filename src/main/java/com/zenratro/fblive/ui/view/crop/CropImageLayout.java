/*
 * Crop view that places a decoded picture under a centred square frame and keeps one Matrix as the
 * picture-to-view transform. Drags and pinches update that matrix. After each change,
 * keepFrameCovered scales the picture up and shifts it back until its mapped bounds contain the
 * frame. dispatchDraw dims everything outside the frame, and crop() inverts the same matrix to map
 * the frame back into bitmap pixels. The frame exists only after onSizeChanged, so a picture
 * loaded earlier is fitted at that point.
 */
package com.zenratro.fblive.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenratro.fblive.util.BitmapUtils;
import com.zenratro.fblive.util.ScreenMetrics;

/**
 * Shows a picture that can be dragged and pinch-zoomed under a square frame; crop() cuts out the
 * part of the picture inside the frame. The picture always covers the whole frame.
 */
public class CropImageLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Upper bound on each side of the decoded bitmap, which also bounds its memory.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final int framePadding;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, this);
        // Gap in pixels between the frame and the nearer pair of view edges.
        framePadding = new ScreenMetrics(context).dpToPx(20);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Loads the picture at path, decoded at most MAX_DECODE_SIZE pixels on its longer side.
     */
    public void setImageView(String path) {
        bitmap = BitmapUtils.decodeScaledBitmapWithSize(path, MAX_DECODE_SIZE, MAX_DECODE_SIZE, null);
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Side of the square is the shorter view side minus padding at both ends; with 60 px
        // padding, a 1080x1920 view gives a 960 px frame at left 60 and top 480.
        float side = Math.min(w, h) - 2 * framePadding;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Taking the larger ratio makes the picture cover the frame in both directions: a
        // 2000x1000 bitmap on a 960 frame gets max(0.48, 0.96) = 0.96 and shows as 1920x960,
        // overhanging at the sides.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Shifts the scaled picture so its centre lands on the frame's centre.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the touches are not consumed, so views behind can take them.
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event first, so onScale changes the matrix before the drag
        // step below.
        scaleDetector.onTouchEvent(event);
        // drags follow the centre of all fingers
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // When a finger is added or lifted the centroid jumps, so that event only records the new
        // count and centre; translation resumes on the next move with an unchanged count.
        if (count != lastPointerCount) {
            lastPointerCount = count;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
        }
        lastX = x;
        lastY = y;
        // Resetting the count makes the next gesture's first event register as a change, so it
        // records a position instead of dragging from the old one.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // Scales around the pinch focus; a zoom-out below the frame is undone at once by
        // keepFrameCovered.
        matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void keepFrameCovered() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // If the picture became smaller than the frame on either axis, it is scaled up about the
        // frame centre by the needed ratio, and then its bounds are mapped again.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            float scale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
        }
        // Shifts only far enough to close a gap: with frame.left at 60 and the picture's left at
        // 100, dx is -40. The picture is at least as wide as the frame here, so at most one side
        // can show a gap.
        float dx = rect.left > frame.left ? frame.left - rect.left : rect.right < frame.right ? frame.right - rect.right : 0;
        float dy = rect.top > frame.top ? frame.top - rect.top : rect.bottom < frame.bottom ? frame.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Four bands around the frame: full width above and below, then left and right at frame
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * The part of the picture inside the frame, in the decoded picture's pixels; null without a
     * picture or before layout.
     */
    public Bitmap crop() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels, so the frame mapped through it
        // is the visible square inside the decoded bitmap.
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // Rounded and clamped to the bitmap's bounds, so float error at an edge cannot ask
        // createBitmap for pixels outside it.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
