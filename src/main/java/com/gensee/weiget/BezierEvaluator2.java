/*
 * Computes points on a cubic Bezier curve for a ValueAnimator. The start and end points come from
 * the animator on each call, and the two control points are fixed when the evaluator is built.
 * Each call blends the four points using weights that depend on the fraction t.
 */
package com.gensee.weiget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator2 implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator2(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // A new PointF is made on every call, so no returned value is shared between animation
        // frames.
        PointF pointF = new PointF();

        // cubic Bezier curve through the two control points
        float oneMinusT = 1.0f - t;
        // The four weights add up to 1 for any t. At t=0.5 they are 0.125, 0.375, 0.375 and 0.125,
        // so the midpoint is pulled toward the control points without lying on them. At t=0 the
        // result is startValue, and at t=1 it is endValue.
        float startWeight = oneMinusT * oneMinusT * oneMinusT;
        float control1Weight = 3.0f * oneMinusT * oneMinusT * t;
        float control2Weight = 3.0f * oneMinusT * t * t;
        float endWeight = t * t * t;

        pointF.x = startWeight * startValue.x
                + control1Weight * controlPoint1.x
                + control2Weight * controlPoint2.x
                + endWeight * endValue.x;

        pointF.y = startWeight * startValue.y
                + control1Weight * controlPoint1.y
                + control2Weight * controlPoint2.y
                + endWeight * endValue.y;

        return pointF;
    }
}
