// Stand-in for the media SDK's GL constants.
package com.zenratro.fblive.fbavsdk.fblivemedia.filter;

public class test2 {
    public static final float[] IDENTITY_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
