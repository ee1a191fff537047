// Stand-in for the media SDK's GL set-up; does nothing.
package com.zenratro.fblive.fbavsdk.fblivemedia.gles;

import javax.microedition.khronos.opengles.GL10;

public class GlUtil {

    public static void init(GL10 gl) {
    }
}
