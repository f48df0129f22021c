/*
 * Decodes image files or byte arrays at reduced size, scales bitmaps down to fit a box, and
 * rotates them by a photo's EXIF orientation. Decoding takes two passes. A bounds-only pass reads
 * the image size, sampleSize picks a power-of-two reduction from it, and a second pass decodes at
 * that rate. When exact is set, the result is then shrunk by changeBitmapSize. readPictureDegree
 * and rotaingImageView pair up to turn a photo upright.
 */
package com.pingan.core.im.http.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片解码、缩放、旋转
 */
public class BitmapUtils {

    /** 超过该边长的图片按原文件上传，不再缩放 */
    public static final int MAX_SIDE = 4096;

    /**
     * A side exactly equal to MAX_SIDE does not count as out of size.
     */
    public static boolean isOutSize(int width, int height) {
        return width > MAX_SIDE || height > MAX_SIDE;
    }

    private static int sampleSize(int outWidth, int outHeight, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 && maxHeight <= 0) {
            return sample;
        }
        // Doubles the sample only while one more halving still leaves both sides at or above the
        // target, so the decode never falls below it. For example, 4000x3000 into 1000x1000 steps
        // to 2, then stops because 3000/4=750. With both limits at zero or below, every quotient
        // would pass the test, so the loop is skipped.
        while (outWidth / (sample * 2) >= maxWidth && outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Builds fresh options that copy only the preferred pixel config, so setting inSampleSize
     * never changes the caller's object.
     */
    private static BitmapFactory.Options options(BitmapFactory.Options given) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (given != null) {
            options.inPreferredConfig = given.inPreferredConfig;
        }
        return options;
    }

    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight, boolean exact) {
        return getBitmap(path, maxWidth, maxHeight, exact, null);
    }

    /**
     * 以不小于 maxWidth x maxHeight 的 2 的幂采样率解码文件；exact 为 true 时再缩放到不超过该尺寸
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight, boolean exact, BitmapFactory.Options given) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. A non-positive size means the data could not be decoded, so null is returned.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = options(given);
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Sampling leaves the image at or above the target, so exact scaling is what reaches the
        // bound. 2000x1500 into 1000x1000 scales by 0.5 to 1000x750.
        return exact ? changeBitmapSize(maxWidth, maxHeight, bitmap) : bitmap;
    }

    public static Bitmap getBitmap(byte[] data, int maxWidth, int maxHeight, boolean exact) {
        return getBitmap(data, maxWidth, maxHeight, exact, null);
    }

    public static Bitmap getBitmap(byte[] data, int maxWidth, int maxHeight, boolean exact, BitmapFactory.Options given) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Same two-pass decode as the file overload, over the whole array.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = options(given);
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return exact ? changeBitmapSize(maxWidth, maxHeight, bitmap) : bitmap;
    }

    /**
     * 等比缩小到不超过 maxWidth x maxHeight；已在范围内或尺寸无效时原样返回
     */
    public static Bitmap changeBitmapSize(int maxWidth, int maxHeight, Bitmap bitmap) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0
                || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit while keeping the aspect. Each side is rounded
        // and kept at least 1 pixel: 5000x10 into 1000x1000 gives 0.2 and 1000x2.
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 照片 EXIF 中的旋转角度（0/90/180/270）
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as normal. Flipped or transposed orientations and any
            // IOException also yield 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The bitmap is rotated about its origin and filtered. For 90 or 270 the result's width
        // and height are swapped.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
