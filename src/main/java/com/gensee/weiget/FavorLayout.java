/*
 * Floats small images up from the bottom centre of the layout along random curved paths. addHeart
 * must run first; it stores the drawables, their size, the shared layout params and the
 * interpolators. Each startAnim call then adds one ImageView, fades and scales it in, and moves it
 * along a cubic Bezier curve to a random point near the top. Near the end of the curve the view
 * fades out, and a burst image is added at its last position. Both views remove themselves when
 * their animations end. The sizes recorded in onMeasure set the range of every random point.
 */
package com.gensee.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.webcast.R;

import java.util.Random;

public class FavorLayout extends RelativeLayout {

    /**
     * Set in onMeasure. startAnim depends on the layout having been measured, because the random
     * ranges below need a positive size.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Shared by every added view: sized to the image, centred horizontally and pinned to the
     * bottom, so every view starts at the same spot.
     */
    private RelativeLayout.LayoutParams lp;

    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    private Random random = new Random();
    private Drawable[] mDrawables;
    /**
     * Taken from the first drawable only, and used as the size for all the images.
     */
    private int dHeight;
    private int dWidth;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
    }

    /**
     * startAnim depends on this having been called first with a non-empty array. A null or empty
     * array returns before lp and the interpolators are built.
     */
    public void addHeart(Drawable[] drawables) {
        mDrawables = drawables;
        if (mDrawables == null || mDrawables.length <= 0) {
            return;
        }

        dHeight = mDrawables[0].getIntrinsicHeight();
        dWidth = mDrawables[0].getIntrinsicWidth();
        lp = new LayoutParams(dWidth, dHeight);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;
    }

    /**
     * Picks one of the first four drawables, or of all of them when fewer. Each call adds a new
     * view, and AnimEndListener removes it when the whole sequence ends.
     */
    public void startAnim() {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(mDrawables[new Random().nextInt(Math.min(4, mDrawables.length))]);
        iv.setLayoutParams(lp);
        addView(iv);
        // The end listener is attached before start, so the view is removed once the whole
        // sequence finishes.
        Animator set = getAnimator(iv);
        set.addListener(new AnimEndListener(iv));
        set.start();
    }

    private Animator getAnimator(View target) {
        // The 500 ms fade and scale-in plays first, then the 3000 ms curve, one after the other.
        AnimatorSet set = getEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set, bezierValueAnimator);
        // One of the four interpolators is picked at random for each view, so the images move at
        // different rates.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private ValueAnimator getBezierValueAnimator(View target) {
        // The first control point's y falls in the upper half of the layout, because getPointF(2)
        // halves it. The second control point's y can fall anywhere in the layout's height.
        BezierEvaluator2 evaluator = new BezierEvaluator2(getPointF(2), getPointF(1));
        // The start point is where lp places the view. For example, with a 400x800 layout and a
        // 40x40 image, the start is (180, 760). The end x is random in [0, 360), and the end y is
        // random in the top 20%, [0, 160).
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((mWidth - dWidth) / 2, mHeight - dHeight),
                new PointF(random.nextInt(getWidth()-dWidth), random.nextInt((int) (mHeight * 0.2))));
        animator.addUpdateListener(new BezierListenr(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    private AnimatorSet getEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt((mWidth - 50));
        // Integer division after the random draw. With mHeight 800 and scale 2, y ranges from 0 to
        // 399.
        pointF.y = random.nextInt((mHeight)) / scale;
        return pointF;
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Calls the enclosing layout's removeView, which drops the image once its sequence is
            // done.
            removeView(target);
        }
    }

    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让爱心随着曲线走啦
            PointF pointF = (PointF) animation.getAnimatedValue();
            float x = pointF.x;
            float y = pointF.y;
            target.setX(x);
            target.setY(y);
            //这里顺便做了alpha动画
            float fraction = animation.getAnimatedFraction();
            // Over the final 10% of the curve, alpha falls linearly from 1 to 0. For example, a
            // fraction of 0.95 gives an alpha of 0.5.
            if (fraction > 0.9) {
                target.setAlpha((1 - fraction) / 0.1f);
                // The tag marks the view, so the burst is added at most once even if several
                // updates land above 0.999.
                if (fraction > 0.999 && target.getTag() == null) {
                    target.setTag(1);
                    fireworksAnim(x, y);
                }
            }
        }


    }

    /**
     * Adds a burst image at the given point, grows it to 1.5x, and fades it from 1 through 0.7 to
     * 0 over 500 ms, then removes it.
     */
    private void fireworksAnim(float x, float y) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.gs_pa_pl_fireworks);
        // setX and setY place the top-left corner, so the burst's corner lines up with the image's
        // final corner.
        imageView.setX(x);
        imageView.setY(y);
        addView(imageView);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1F, 1.5F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1F, 1.5F);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1F, 0.7F, 0F);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY).with(alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);
            }
        });
        set.start();
    }
}
