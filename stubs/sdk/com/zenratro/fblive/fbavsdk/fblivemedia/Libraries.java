// Stand-in for the media SDK's native library loader: loads no native library; its calls do nothing.
package com.zenratro.fblive.fbavsdk.fblivemedia;

public class Libraries {

    public static void load() {
    }

    public static void loadNativeLibraries() {
    }

    public static void VIDEOEncoderConfig(int width, int height, int fps, int bitrate) {
    }

    public static void nativeNetworkState(int state) {
    }

    /** The native encoder can't be had: the data goes out as it is. */
    public static String nativeEncode2(String data) {
        return data;
    }
}
