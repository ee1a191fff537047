// Stand-in for the media SDK's preview filter; draws nothing.
package com.zenratro.fblive.fbavsdk.fblivemedia.filter;

import java.nio.FloatBuffer;

public class test {

    public test(int type) {
    }

    public void setAllInfo(int outputWidth, int outputHeight, int viewWidth, int viewHeight, boolean front) {
    }

    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex,
            int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride, boolean external) {
    }

    public void updateCamera(boolean rear) {
    }
}
