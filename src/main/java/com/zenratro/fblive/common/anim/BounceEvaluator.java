package com.zenratro.fblive.common.anim;

import android.animation.TypeEvaluator;

/**
 * A float evaluator following a back ease-out curve that overshoots the end value
 */

public class BounceEvaluator implements TypeEvaluator {

    // Overshoot amount of the back easing curve
    private final float overshoot = 1.70158f;
    float fraction = 0;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    // Maps t onto the range from beginFloat to endFloat
    public Float interpolate(float t, Float beginFloat, Float endFloat) {
        float start = beginFloat;
        float end = endFloat;
        float t1 = t;
        return easeOutBack((t1 * fraction), start, end - start, fraction);
    }

    // Back easing out
    public Float easeOutBack(float currentTime, float Begin, float change, float duration) {
        currentTime = currentTime / duration - 1f;
        return change * ((currentTime) * currentTime * ((overshoot + 1) * currentTime + overshoot) + 1) + Begin;
    }

}
