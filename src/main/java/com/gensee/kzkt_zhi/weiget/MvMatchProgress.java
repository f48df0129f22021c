/*
 * Draws a circular countdown from several layers: a white disc, an orange sector, a white ring,
 * and an orange centre disc with the remaining whole seconds written on it. The orange sector is
 * cleared clockwise from the top as the animated angle grows from 0 to 360. startAnimation builds
 * a float ValueAnimator once; each frame stores the angle in curAngle and invalidates, so onDraw
 * always paints the state the animator last wrote.
 */
package com.gensee.kzkt_zhi.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.commonlib.Common;
import com.gensee.kzkt_zhi.R;

public class MvMatchProgress extends View {
    private Paint paint = new Paint();
    private int type;//图片形状
    private float roundRadius;//圆角大小
    private int roundtype;//圆角类型

    //圆角类型
    private static int ROUND_TYPE_ALL = 0;
    private static int ROUND_TYPE_LEFT = 1;
    private static int ROUND_TYPE_TOP = 2;
    private static int ROUND_TYPE_RIGHT = 3;
    private static int ROUND_TYPE_BOTTOM = 4;
    private float curAngle;
    ValueAnimator valueAnimator;
    private int downTime;

    public MvMatchProgress(Context context) {
        this(context, null, 0);
    }

    public MvMatchProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvMatchProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleRectImage);
        roundtype = typedArray.getInt(R.styleable.CircleRectImage_roundType, 0);//圆角类型
        type = typedArray.getInt(R.styleable.CircleRectImage_imageType, 0);//圆形或圆角矩形
        roundRadius = typedArray.getDimension(R.styleable.CircleRectImage_radius, 0);//圆角大小
        typedArray.recycle();
    }

    private int mHeight;
    private int mWidth;
    private Bitmap mSrc;
    private int stroketColor;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with Common.density: a 1-unit gap and a 5-unit ring. For example, density 3
        // and width 300 give radii 150 for the outer disc, 132 for the inner white disc and 129
        // for the centre disc.
        int stroketSize = (int) (1 * Common.density);
        int bd = (int) (5 * Common.density);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.transparent));
        //背景矩形
        Rect bounds = new Rect(0, 0, mWidth, mHeight);
        //背景圆
        paint.setColor(getResources().getColor(R.color.text_white));
        // Every circle is centred using the width alone, so the view is expected to be square. The
        // sector's oval and the text baseline use the height.
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2, paint);
        //进度扇形
        RectF oval = new RectF(stroketSize, stroketSize, mWidth - stroketSize, mHeight - stroketSize);
        //剩余进度
        paint.setColor(getResources().getColor(R.color.theme_orange));
        paint.setStyle(Paint.Style.FILL);
        // Angle 270 is the top of the circle. The sector starts curAngle degrees clockwise past it
        // and always ends back at the top, so it shrinks to nothing at 360.
        canvas.drawArc(oval, 270 + curAngle, 360 - curAngle, true, paint);

        //内层白圆
        paint.setColor(getResources().getColor(R.color.text_white));
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - stroketSize - bd, paint);

        //中心圆
        paint.setColor(getResources().getColor(R.color.bg_orange1_ff7022));
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - stroketSize - stroketSize - bd, paint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20 * Common.density);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float top = fm.top;//基线到字体上边框的距离
        float bottom = fm.bottom;//基线到字体下边框的距离
        // fm.top is negative and fm.bottom positive, so subtracting their average from centerY
        // moves the baseline down until the glyph box is centred. For example, top -40 and bottom
        // 10 put the baseline 15 px below the centre.
        int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        // Works as a ceiling of the seconds left. With downTime 10: angle 0 gives (int)10.99 = 10,
        // angle 18 (half a second in) gives 10.49 and still shows 10, angle 36 gives 9, and 360
        // gives 0. Before startAnimation downTime is 0, so the view shows 0.
        canvas.drawText((int) (downTime + 1 - ((curAngle * downTime) / 360) -0.01f) + "", bounds.centerX(), baseLineY, textPaint);
        paint.reset();
    }

    public void startAnimation(int downTime) {
        // A later call only calls start on the existing animator again. Its duration and downTime
        // stay from the first call, and the new argument is not stored.
        if(valueAnimator!=null){
            valueAnimator.start();
           return;
        }
        this.downTime = downTime;
        valueAnimator = ValueAnimator.ofFloat(0, 360);
        // The sweep lasts downTime seconds, matching the number shown.
        valueAnimator.setDuration(downTime * 1000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator produces floats, so curAngle moves smoothly rather than in whole
                // degrees.
                curAngle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }
    /**
     * Does nothing before startAnimation. Cancelling leaves curAngle where it stopped, so the view
     * keeps showing that frame.
     */
    public void cancleAnimation() {
        if(valueAnimator!=null){
            valueAnimator.cancel();
        }
    }

}
