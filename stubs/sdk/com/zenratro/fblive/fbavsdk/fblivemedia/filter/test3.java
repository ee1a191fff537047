// Stand-in for the media SDK's quad geometry; holds none.
package com.zenratro.fblive.fbavsdk.fblivemedia.filter;

import java.nio.FloatBuffer;

public class test3 {

    public test3(int shape) {
    }

    public FloatBuffer getVertexArray() {
        return null;
    }

    public FloatBuffer getTexCoordArray() {
        return null;
    }

    public int getVertexCount() {
        return 0;
    }

    public int getCoordsPerVertex() {
        return 0;
    }

    public int getVertexStride() {
        return 0;
    }

    public int getTexCoordStride() {
        return 0;
    }
}
