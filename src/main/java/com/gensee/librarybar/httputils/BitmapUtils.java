/*
 * Scales a bitmap to the current display, using the display width minus a dp margin and the full
 * display height as limits, and keeps its aspect ratio. Both scaling methods read the display size
 * from the activity's window manager and convert the margin with dp2px. Each then picks one of
 * four cases by whether the width and height exceed those limits. Every case builds a uniform
 * Matrix and returns a new bitmap from Bitmap.createBitmap with filtering turned on.
 * getNoticeScaleBitmap follows the same steps with a 40dp margin instead of 30dp.
 */
package com.gensee.librarybar.httputils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 按比例缩放图片
     */
    public static Bitmap getScaleBitmap(Activity activity, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 30dp is converted to pixels here. For example, at density 2.0 this gives 60px, so on a
        // 1080px-wide display propertyWidth becomes 1020.
        int margin3dp = dp2px(activity, 30);
        int propertyWidth = activity.getWindowManager().getDefaultDisplay().getWidth()
                - margin3dp;
        int propertyHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Only the width is over its limit, so the width factor is used on both axes. For example,
        // a 2040x500 image with propertyWidth 1020 scales by 0.5 to 1020x250.
        if (width > propertyWidth && height <= propertyHeight) {
            float scaleWidth = ((float) propertyWidth) / width;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleWidth);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (width <= propertyWidth && height > propertyHeight) {
            float scaleHeight = ((float) propertyHeight) / height;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleHeight, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (width > propertyWidth && height > propertyHeight) {
            float scaleWidth = ((float) propertyWidth) / width;
            float scaleHeight = ((float) propertyHeight) / height;
            Matrix matrix = new Matrix();
            // The smaller factor is used on both axes, so the result fits within propertyWidth by
            // propertyHeight and the aspect ratio is kept.
            matrix.setScale(Math.min(scaleWidth, scaleHeight), Math.min(scaleWidth, scaleHeight));
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            // Both sides fit here, so both factors are at least 1 and the image is enlarged by the
            // smaller factor on both axes, keeping the aspect ratio.
            float scaleWidth = ((float) propertyWidth) / width;
            float scaleHeight = ((float) propertyHeight) / height;
            Matrix matrix = new Matrix();
            // On a freshly created identity Matrix, postScale gives the same result as the
            // setScale calls in the other branches.
            matrix.postScale(Math.min(scaleWidth, scaleHeight), Math.min(scaleWidth, scaleHeight));
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * 按比例缩放图片
     */
    public static Bitmap getNoticeScaleBitmap(Activity activity, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The wider 40dp margin makes the width limit narrower than in getScaleBitmap, so notice
        // images come out slightly smaller on the same display.
        int margin3dp = dp2px(activity, 40);
        int propertyWidth = activity.getWindowManager().getDefaultDisplay().getWidth()
                - margin3dp;
        int propertyHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        if (width > propertyWidth && height <= propertyHeight) {
            float scaleWidth = ((float) propertyWidth) / width;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleWidth);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (width <= propertyWidth && height > propertyHeight) {
            float scaleHeight = ((float) propertyHeight) / height;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleHeight, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (width > propertyWidth && height > propertyHeight) {
            float scaleWidth = ((float) propertyWidth) / width;
            float scaleMax= Math.min(scaleWidth, ((float) propertyHeight) / height);
            Matrix matrix = new Matrix();
            // The smaller of the width and height factors is used on both axes, so the output
            // fits within both limits and keeps the aspect ratio.
            matrix.setScale(scaleMax, scaleMax);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            float scaleWidth = ((float) propertyWidth) / width;
            float scaleHeight = ((float) propertyHeight) / height;
            Matrix matrix = new Matrix();

            // uniform scale by the smaller factor
            float minScale;
            // When the two factors are equal, the else branch takes scaleWidth, which is the same
            // value.
            if(scaleWidth>scaleHeight){
                minScale=scaleHeight;
            }else {
                minScale=scaleWidth;
            }
            matrix.postScale(minScale, minScale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast truncates, which
     * rounds half up for non-negative results. For example, 15dp at density 1.5 gives 22.5 + 0.5 =
     * 23.0, which becomes 23px.
     */
    public static int dp2px(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
