// Stand-in for the media SDK's camera: a device with no camera, so nothing opens or switches.
package com.zenratro.fblive.fbavsdk.fblivemedia.camera;

import android.graphics.SurfaceTexture;

import com.zenratro.fblive.fbavsdk.fblivemedia.camera.model.CameraInfo;

public class CameraEngine {

    public static boolean openCamera(SurfaceTexture texture) {
        return false;
    }

    public static CameraInfo getCameraInfo() {
        return null;
    }

    public static boolean switchCamera(SurfaceTexture texture, boolean rear) {
        return false;
    }

    public static void releaseCamera(boolean destroy) {
    }

    public static boolean canSwitchCamera() {
        return false;
    }
}
