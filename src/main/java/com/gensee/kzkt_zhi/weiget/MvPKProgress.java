/*
 * Draws the same layered countdown circle as MvMatchProgress, with an int ValueAnimator sweeping
 * the orange sector. The number in the middle comes from the wall-clock time since startAnimation
 * rather than from the angle. Each frame the update listener sets curAngle and timeCount together
 * and then invalidates, so onDraw paints both from one moment. Both startAnimation paths reset
 * firstTime, so the shown seconds restart whenever the animation does.
 */
package com.gensee.kzkt_zhi.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_zhi.R;

public class MvPKProgress extends View {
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
    /**
     * Start time in milliseconds from System.currentTimeMillis. timeCount holds the seconds
     * elapsed since then, as of the last frame.
     */
    long firstTime;
    private float timeCount;
    boolean first;

    public MvPKProgress(Context context) {
        this(context, null, 0);
    }

    public MvPKProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvPKProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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
        int stroketSize = (int) (1 * Common.density);
        int bd = (int) (5 * Common.density);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.transparent));
        //背景矩形
        Rect bounds = new Rect(0, 0, mWidth, mHeight);
        //background
        paint.setColor(getResources().getColor(R.color.text_white));
        // As in MvMatchProgress, circles are centred on the width only, so a square view is
        // assumed.
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2, paint);
        //进度扇形
        RectF oval = new RectF(stroketSize, stroketSize, mWidth - stroketSize, mHeight - stroketSize);
        //进度
        paint.setColor(getResources().getColor(R.color.theme_orange));
        paint.setStyle(Paint.Style.FILL);
        // The sector starts curAngle degrees clockwise from the top and returns to the top, so it
        // disappears as the angle reaches 360.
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
        int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        // Shows downTime - timeCount + 0.99, truncated, which is a ceiling of the real seconds
        // left. With downTime 10 and 2.3 s elapsed, 8.69 shows 8. New frames come only from the
        // animator, so the number stops changing when the animation ends.
        canvas.drawText((int) (downTime - (timeCount) - 0.01f+1) + "", bounds.centerX(), baseLineY, textPaint);
        paint.reset();
    }

    public void startAnimation(int downTime) {
        // A later call cancels and restarts the existing animator and resets firstTime, so the
        // angle and the number both start over. The duration and downTime from the first call are
        // kept.
        if (valueAnimator != null) {
            first = false;
            firstTime = System.currentTimeMillis();
            valueAnimator.cancel();
            valueAnimator.start();
            return;
        }
        firstTime = System.currentTimeMillis();
        this.downTime = downTime;
        valueAnimator = ValueAnimator.ofInt(0, 360);
        valueAnimator.setDuration(downTime * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt yields Integer values, so curAngle moves in whole degrees. The value is
                // read through the field, which holds the same animator as the callback parameter.
                curAngle = (int) MvPKProgress.this.valueAnimator.getAnimatedValue();
                // Milliseconds are divided by 1000.0f, so 2500 ms elapsed gives 2.5.
                timeCount =(System.currentTimeMillis() - firstTime)/1000.0f;
                invalidate();
            }
        });
        valueAnimator.start();
        LogUtils.e("startAnimTIme:"+System.currentTimeMillis());
    }


    public void cancleAnimation() {
        LogUtils.e("endClickTime:"+System.currentTimeMillis() + "countTime:"+(System.currentTimeMillis() - firstTime) +"angle:"+curAngle);
    }
}
