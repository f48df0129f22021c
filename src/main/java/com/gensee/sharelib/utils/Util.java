/*
 * Turns a Bitmap into encoded bytes, either lossless PNG or JPEG shrunk toward a size limit.
 */
package com.gensee.sharelib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片转字节
 */
public class Util {

    /** 转成 PNG 字节；needRecycle 时转完回收 bmp */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress has written the bytes, so the returned bytes stay
            // valid while bmp itself becomes unusable.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 转成 JPEG 字节，逐步降低质量直到不超过 maxKb（微信缩略图限 32KB），最低质量仍超出时返回最低质量的结果
     */
    public static byte[] compressBitmap2Size(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality steps down 100, 90, ..., 10, so there are at most ten encodes. With maxKb 32 the
        // loop stops at the first output of 32768 bytes or less, or at quality 10 whatever its
        // size.
        while (output.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
