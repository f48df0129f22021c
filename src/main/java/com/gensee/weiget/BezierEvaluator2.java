package com.gensee.weiget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Maps a fraction t to a point on a cubic Bezier curve from start to end, bent by the two control
 * points fixed at construction.
 */
public class BezierEvaluator2 implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator2(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF pointF = new PointF();

        // cubic Bezier curve through the two control points
        float temp = 1.0f - t;
        // The four weights sum to 1 for any t. At t=0 only the start counts, at t=1 only the end,
        // and at t=0.5 they are 1/8, 3/8, 3/8, 1/8.
        float temp2 = temp * temp * temp;
        float tmp = 3.0f * temp * temp * t;
        float tmp2 = 3.0f * temp * t * t;
        float tmp3 = t * t * t;

        pointF.x = temp2 * startValue.x
                + tmp * controlPoint1.x
                + tmp2 * controlPoint2.x
                + tmp3 * endValue.x;

        pointF.y = temp2 * startValue.y
                + tmp * controlPoint1.y
                + tmp2 * controlPoint2.y
                + tmp3 * endValue.y;

        return pointF;
    }
}
