/*
 * Image view that, for bitmap drawables, draws the image stretched to the view's size with rounded
 * top corners; any other drawable is drawn by the normal ImageView code. onMeasure caches the
 * measured width and height, which onDraw and getRoundBitmap both depend on. The corner radius is
 * 10 times the application's density value.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.pacx_kzkt.app.KzktApplication;

/**
 * 上边圆角的imageview
 */
public class TopRoundRectImage extends AppCompatImageView {

    private Paint paint = new Paint();
    private int height, width;

    public TopRoundRectImage(Context context) {
        this(context, null);
    }

    public TopRoundRectImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundRectImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = this.getMeasuredHeight();
        width = this.getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A new scaled and masked bitmap is built on every draw.
            bitmap = getRoundBitmap(bitmap, (int) (10 * KzktApplication.getAppInstance().density));
            Rect rectSrc = new Rect(0, 0, width, height);
            paint.reset();

            canvas.drawBitmap(bitmap, rectSrc, rectSrc, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 获取圆角图
     *
     * @param roundPx 圆角半径
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int roundPx) {
        // Stretches the bitmap to exactly width by height, ignoring its aspect ratio and the
        // view's scale type.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The mask combines a rounded rectangle over the top 100 px with a plain rectangle from
        // y=50 to the bottom. Where they overlap, the lower rounded corners are squared off, so
        // only the top two stay round. For example, with height 300, the rounded part covers 0–100
        // and the plain part covers 50–300. These pixel values do not scale with density.
        RectF rectF = new RectF(0, 0, width, 100);
        final RectF rectFRect = new RectF(0, 50, width, height);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        canvas.drawRect(rectFRect, paint);

        // SRC_IN keeps bitmap pixels only where the mask was drawn, which cuts away the corners.
        // The xfermode stays on the shared paint until paint.reset() in onDraw clears it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, rect, rect, paint);
        canvas.restoreToCount(layer);

        return output;
    }
}
