// Stand-in for the media SDK's camera size.
package com.zenratro.fblive.fbavsdk.fblivemedia.camera.model;

public class CameraInfo {
    public int width;
    public int height;
}
