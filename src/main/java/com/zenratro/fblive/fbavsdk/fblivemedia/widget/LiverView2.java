/*
 * A SurfaceView that exposes a LiverProxy through getLiverProxy and, when AppFlags.DEBUG is set,
 * logs when it is detached from its window.
 */
package com.zenratro.fblive.fbavsdk.fblivemedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.zenratro.fblive.fbavsdk.fblivemedia.AppFlags;

public  class LiverView2 extends SurfaceView {
    private static final String TAG = "LiverView";

    private LiverProxy liverProxy;

    public LiverView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView(){
    }

    public LiverProxy getLiverProxy(){
        return this.liverProxy;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The SurfaceView must run its own detach handling first; the debug log follows.
        super.onDetachedFromWindow();

        if(AppFlags.DEBUG)
            Log.d(TAG, "onDetachedFromWindow");
    }

}
