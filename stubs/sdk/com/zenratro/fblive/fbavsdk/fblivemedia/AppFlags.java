// Stand-in for the media SDK's debug flag.
package com.zenratro.fblive.fbavsdk.fblivemedia;

public class AppFlags {
    public static boolean DEBUG;
}
