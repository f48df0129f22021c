/*
 * Draws its drawable, when that drawable is a BitmapDrawable, scaled to the measured size and
 * clipped either to a rounded rectangle or to a circle. onMeasure picks the size from
 * setAspectRatio, then the whRatio attribute, then the bitmap's own size, and stores it in mWidth
 * and mHeight. onDraw uses those fields to build a new clipped bitmap on every draw. Any other
 * kind of drawable is drawn by the normal ImageView path. zoomImg and getMatrixBitmap are static
 * scaling helpers, and the clipping code relies on zoomImg.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.gensee.commonlib.R;
import com.gensee.commonlib.utils.LogUtils;

public class CircleRectImage extends AppCompatImageView {

    /**
     * These values are compared with roundtype to choose which corners stay rounded.
     */
    private static int ROUND_TYPE_ALL = 0;// 四个角都圆角
    private static int ROUND_TYPE_LEFT = 1;
    private static int ROUND_TYPE_TOP = 2;
    private static int ROUND_TYPE_RIGHT = 3;
    private static int ROUND_TYPE_BOTTOM = 4;
    private Bitmap mSrc;
    /**
     * Set only in onMeasure and read in onDraw as the size of the output bitmap, so drawing
     * depends on a measure pass having run.
     */
    private int mWidth, mHeight;
    private Paint paint = new Paint();
    private int roundtype;// 0: all; 1: left; 2: top; 3: right; 4: bottom
    /**
     * 0 selects the rounded rectangle, and any other value selects the circle.
     */
    private int type; // type：0 圆角
    private float roundRadius; // type0圆角的弧度
    private int stroketColor;

    /**
     * Height is computed as width times this value. For example, width 300 and whRatio 0.5 give
     * height 150. Any value of 0 or below turns it off.
     */
    private float whRatio = -1;// 宽高比

    /**
     * When both are above 0 they take priority over whRatio. Setting either one to 0 switches back
     * to the other rules.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public CircleRectImage(Context context) {
        this(context, null);
    }

    public CircleRectImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRectImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CircleRectImage);
        // The defaults are all corners rounded, rounded-rectangle mode, no whRatio and radius 0,
        // which gives square corners. getDimension returns pixels.
        roundtype = a.getInt(R.styleable.CircleRectImage_roundType, 0);
        type = a.getInt(R.styleable.CircleRectImage_imageType, 0);
        whRatio = a.getFloat(R.styleable.CircleRectImage_whRatio, -1);
        roundRadius = a.getDimension(R.styleable.CircleRectImage_radius, 0);
        a.recycle();
    }

    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (mRatioWidth > 0 && mRatioHeight > 0) {
            // View尺寸根据宽高比设置
            mWidth = widthSize;
            // Integer math that ignores the height spec. For example, width 1080 with a 16:9 ratio
            // gives 1080*9/16 = 607.
            mHeight = (int) (widthSize * mRatioHeight / mRatioWidth);
            mSrc = getDrawableBitmap();
            // Without a bitmap the view falls back to a square of the available width, and the set
            // ratio is not applied.
            if (mSrc == null) {
                mWidth = widthSize;
                mHeight = widthSize;
                setMeasuredDimension(mWidth, mHeight);
                return;
            }
        } else {
            mSrc = getDrawableBitmap();
            if (mSrc == null) {
                // whRatio still sets the height even when no bitmap is present.
                if (whRatio > 0) {
                    mWidth = widthSize;
                    mHeight = (int) (mWidth * whRatio);
                } else {
                    mWidth = widthSize;
                    mHeight = widthSize;
                }

                setMeasuredDimension(mWidth, mHeight);
                return;
            }

            if (widthModel == MeasureSpec.EXACTLY) {
                mWidth = widthSize;
            } else {
                // The natural width is the bitmap width plus horizontal padding. AT_MOST caps it
                // at the available size, while UNSPECIFIED takes it whole.
                int desireByImg = getPaddingLeft() + getPaddingRight()
                        + mSrc.getWidth();

                if (widthModel == MeasureSpec.AT_MOST) {
                    mWidth = Math.min(desireByImg, widthSize);
                } else {
                    mWidth = desireByImg;
                }
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (heightMode == MeasureSpec.EXACTLY) {
                // A positive whRatio overrides even an exact height from the parent.
                if (whRatio > 0) {
                    mHeight = (int) (mWidth * whRatio);
                } else {
                    mHeight = heightSize;
                }
            } else {
                if (whRatio > 0) {
                    mHeight = (int) (mWidth * whRatio);
                } else {
                    int desire = getPaddingTop() + getPaddingBottom()
                            + mSrc.getHeight();
                    if (heightMode == MeasureSpec.AT_MOST) {
                        mHeight = Math.min(desire, heightSize);
                    } else {
                        mHeight = desire;
                    }
                }
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Only a BitmapDrawable yields a bitmap. Other drawables return null, which sends measuring
     * and drawing down the fallback paths.
     */
    private Bitmap getDrawableBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap roundBitmap = null;
        // Read again here too: a new bitmap of the same size is not measured again.
        mSrc = getDrawableBitmap();
        if (mSrc != null) {

            if (this.type == 0) {
                roundBitmap = createRoundConerImage(mSrc, roundRadius);
            } else {
                roundBitmap = getCircleBitmap(mSrc);
            }
            // Source and destination both match the clipped bitmap's size, so it is drawn 1:1 at
            // the top-left and padding is not applied.
            Rect src = new Rect(0, 0, mWidth, mHeight);
            Rect dst = new Rect(0, 0, mWidth, mHeight);
            // Clears any state left on the shared paint from earlier draws.
            paint.reset();
            canvas.drawBitmap(roundBitmap, src, dst, paint);

        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Scales the source to mWidth by mHeight and paints an opaque mask shape on a transparent
     * bitmap. It then draws the scaled image with SRC_IN, so image pixels survive only where the
     * mask is.
     */
    private Bitmap createRoundConerImage(Bitmap source, float radius) {
        final Paint paint = new Paint();
        Bitmap temp = zoomImg(source, mWidth, mHeight);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        Bitmap target = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.ARGB_4444); // 创建一个和缩放后图片一样大小的位图
        Canvas canvas = new Canvas(target); // 创建画布
        RectF a = new RectF(0, 0, temp.getWidth(), temp.getHeight());
        // The fully rounded rectangle is drawn for every roundtype. Each branch below then adds a
        // plain rectangle over the side that should be square, filling the corners there back in.
        canvas.drawRoundRect(a, radius, radius, paint);
        if (roundtype == ROUND_TYPE_ALL) {
            canvas.drawRoundRect(new RectF(0, 0, temp.getWidth(),
                    temp.getHeight()), radius, radius, paint);
        } else if (roundtype == ROUND_TYPE_TOP) {
            // For example, with radius 20 and height 200, the rounded part covers 0 to 160 and the
            // plain rectangle covers 40 to 200. The bottom corners end up square and the top
            // corners stay rounded.
            RectF rectFView = new RectF(0, 0, temp.getWidth(), temp.getHeight()
                    - radius*2);
            RectF rectFImg = new RectF(0, radius*2, temp.getWidth(),
                    temp.getHeight());
            canvas.drawRoundRect(rectFView, radius, radius, paint);
            canvas.drawRect(rectFImg, paint);
        } else if (roundtype == ROUND_TYPE_BOTTOM) {
            RectF rectFView = new RectF(0, temp.getHeight() - radius*2,
                    temp.getWidth(), temp.getHeight());
            RectF rectFImg = new RectF(0, 0, temp.getWidth(), temp.getHeight()
                    - radius*2);
            canvas.drawRoundRect(rectFView, radius, radius, paint);
            canvas.drawRect(rectFImg, paint);
        } else if (roundtype == ROUND_TYPE_LEFT) {
            // The rounded strip is 2*radius wide on the left, and the plain rectangle covers the
            // rest, so only the right-hand corners become square.
            RectF rectFView = new RectF(0, 0, radius * 2, temp.getHeight());
            RectF rectFImg = new RectF(radius * 2, 0, temp.getWidth(),
                    temp.getHeight());
            canvas.drawRoundRect(rectFView, radius, radius, paint);
            canvas.drawRect(rectFImg, paint);
        } else if (roundtype == ROUND_TYPE_RIGHT) {
            RectF rectFView = new RectF(temp.getWidth() - radius * 2, 0,
                    temp.getWidth(), temp.getHeight());
            RectF rectFImg = new RectF(0, 0, temp.getWidth() - radius * 2,
                    temp.getHeight());
            canvas.drawRoundRect(rectFView, radius, radius, paint);
            canvas.drawRect(rectFImg, paint);
        }

        // 只在二者相交处显示src
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(temp, 0, 0, paint);
        return target;

    }

    /**
     * 裁剪为圆形图片
     */
    private Bitmap getCircleBitmap(Bitmap source) {

        final Paint paint = new Paint();

        Bitmap temp = zoomImg(source, mWidth, mHeight);
        paint.setAntiAlias(true);// 设置画笔无锯齿


        Bitmap target = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.ARGB_4444); // 创建一个和缩放后图片一样大小的位图
        Canvas canvas = new Canvas(target); // 创建画布
        // 以宽度的一半为半径画一个圆
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, paint);

        // 只在二者相交处显示src
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(temp, 0, 0, paint);
        return target;
    }

    /**
     * 缩放图片
     *
     * @param bgimage
     *            图片
     * @param newWidth
     *            新的宽度
     * @param newHeight
     *            新的高度
     * @return 图片
     */
    public static Bitmap zoomImg(Bitmap bgimage, int newWidth, int newHeight) {
        // 获取原图片的宽高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        // 创建一个剪切图需要的矩阵的对象并且设置相应的参数
        Matrix matrix = new Matrix();
        // The float cast avoids integer division, which would turn 200/400 into 0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放所需要的比例
        matrix.postScale(scaleWidth, scaleHeight);
        // 调用Bitmap对象的createBitmap方法创建一个指定宽高的图片
        Bitmap returnbg = Bitmap.createBitmap(bgimage, 0, 0, width, height,
                matrix, true);
        return returnbg;
    }

    /**
     * 按新的宽高缩放
     */
    public static Bitmap getMatrixBitmap(Bitmap bitmap, int newWidth,
                                         int newHeight) {

        Matrix matrix = new Matrix();
        // The extra 0.1 makes each factor a little smaller than the exact ratio. For example, 200
        // over a 400 px width gives about 0.49988 instead of 0.5.
        float scaleX = (float) newWidth / ((float) bitmap.getWidth() + 0.1f);
        float scaleY = (float) newHeight
                / ((float) bitmap.getHeight() + 0.1f);

        matrix.setScale(scaleX, scaleY);
        Bitmap matrixBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Logs the new byte count, width and height, and the old byte count, in whole megabytes by
        // integer division, so anything under 1 MB shows as 0.
        LogUtils.i("\u538b\u7f29\u540e\u56fe\u7247\u7684\u5927\u5c0f"
                + (matrixBitmap.getByteCount() / 1024/1024)
                + "M\u5bbd\u5ea6\u4e3a" + matrixBitmap.getWidth() + "\u9ad8\u5ea6\u4e3a"
                + matrixBitmap.getHeight() + "\\n\u538b\u524d\uff1a"+bitmap.getByteCount()/1024/1024);
        return matrixBitmap;
    }

}
