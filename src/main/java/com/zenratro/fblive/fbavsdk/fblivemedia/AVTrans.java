/*
 * Wraps a native media session addressed by the integer id that nativeSetup returns, which every
 * instance method passes back to native code. A caller constructs it, calls start with input and
 * output paths, can poll TotalTime and CurTime, and ends with release, which zeroes the id. Events
 * reach postEventFromNative with the weak reference handed to nativeSetup, and are forwarded as
 * Messages to the CallbackHandler built from the UI listener. The static initializer loads the
 * libraries before any native method runs.
 */
package com.zenratro.fblive.fbavsdk.fblivemedia;

import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AVTrans {

    private String TAG = "AVTrans";

    /**
     * The handler exists only when a listener is given; without one, postEventFromNative drops
     * every event.
     */
    public AVTrans(CallbackHandler.MessageListener uiListener) {
        if (uiListener != null) {
            mEventHandler = new CallbackHandler(uiListener);
        }
        // A WeakReference is passed, so holding it does not keep this AVTrans reachable.
        nativeId = nativeSetup(new WeakReference<AVTrans>(this));
    }

    public void start(final String inputPath, final String outputPath) {
        nativeStart(nativeId, inputPath, outputPath);
    }

    public double TotalTime() {
        return nativeTotalTime(nativeId);
    }

    public double CurTime() {
        return nativeCurTime(nativeId);
    }

    public static String GetVideoInfo(String path) {
        return nativeGetVideoInfo(path);
    }

    public void release() {
        // The id is reset to 0, so any call after release passes 0 to native code.
        nativeRelease(nativeId);
        nativeId = 0;
    }

    native void nativeStart(int id, String inputPath, String outputPath);

    public native double nativeTotalTime(int id);

    public native double nativeCurTime(int id);

    static native String nativeGetVideoInfo(String path);

    native void nativeRelease(int id);

    native int nativeSetup(WeakReference<AVTrans> weakThiz);

    private CallbackHandler mEventHandler;
    //保存java层对应的id，其实也就是c层分配的id
    public int nativeId = 0;

    /**
     * Turns an event into a Message on the handler, with what kept and ext as obj; it is dropped
     * if the AVTrans has been collected or has no handler.
     */
    private static void postEventFromNative(Object weakThiz, int what, String ext) {
        Log.i("ANDROID_JNI", "AVTrans OnEvent:" + what);
        AVTrans that = (AVTrans) ((WeakReference) weakThiz).get();
        if (that == null || that.mEventHandler == null) {
            return;
        }
        Message m = new Message();
        m.what = what;
        m.obj = ext;
        that.mEventHandler.sendMessage(m);
    }

    static {
        // Runs when the class initializes, before any native method can be called.
        Libraries.load();
    }
}
