/*
 * Turns a view about its vertical axis for DURATION milliseconds, like a card flip, pivoting on
 * the centre point given to the constructor. The angle climbs from 0 to 90 degrees, jumps to -90
 * and climbs back to 0, so the view ends facing forward and its content is never drawn mirrored.
 */
package com.zenratro.fblive.common.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {

    static final public long DURATION = 500;

    private final float centerX;
    private final float centerY;
    private Camera camera;

    public Flip3DAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;

        setDuration(DURATION);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here because applyTransformation uses it, and the animation framework
        // calls initialize before it applies any transformation.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final float start = 0;
        final float end = 180;

        float degree = start + (end - start) * interpolatedTime;

        // In the second half the angle moves back by 180 degrees; at time 0.75 the raw angle of
        // 135 becomes -45.
        if (interpolatedTime > 0.5f) {
            degree -= 180f;
        }

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();

        // The camera rotates about the origin, so the matrix is shifted to put the centre point at
        // the origin first and then shifted back afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
