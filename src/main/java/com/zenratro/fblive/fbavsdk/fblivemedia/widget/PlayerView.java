/*
 * A SurfaceView that fixes its buffer size to the video size and scales its layout so the video
 * covers the current view area.
 */
package com.zenratro.fblive.fbavsdk.fblivemedia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class PlayerView extends SurfaceView {

    private int videoWidth,videoHeight;
    private String logTag ="PlayerView";

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setVideoSize(int width,int height){
        this.videoHeight = height;
        this.videoWidth = width;
        getHolder().setFixedSize(width,height);
        int defaultWidth = getDefaultSize(getWidth(),0);
        int defaultHeight =getDefaultSize(getHeight(),0);
        Log.e(logTag,"onMeasure: "+defaultWidth+":"+defaultHeight+":"+videoWidth+":"+videoHeight);
        // Takes the larger of the two scale factors, so the video fills the view and may overflow
        // one side. For a 1080x1920 view and 640x360 video: 1.6875 vs 5.333, so the layout becomes
        // 3413x1920. Before the first layout, width and height are 0 and the result is 0x0.
        float ratio = Math.max(defaultWidth * 1.0f / videoWidth, defaultHeight * 1.0f / videoHeight);
        int realWidth = (int) (videoWidth * ratio);
        int realHight = (int) (videoHeight * ratio);

        getLayoutParams().width = realWidth;
        getLayoutParams().height = realHight;


        requestLayout();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(logTag,""+canvas.getWidth() +":"+canvas.getHeight());
    }
}
