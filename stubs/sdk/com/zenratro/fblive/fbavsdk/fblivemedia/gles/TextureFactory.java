// Stand-in for the media SDK's texture maker: makes none (-1).
package com.zenratro.fblive.fbavsdk.fblivemedia.gles;

public class TextureFactory {

    public static int createTexture(int target) {
        return -1;
    }
}
