/*
 * Decodes a base64 image string, with or without a data-URI prefix, into a Bitmap, and returns
 * null on a null input or on any decode failure.
 */
package com.gensee.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * base64 图片解码
 */
public class Image2 {
    /**
     * @param base64   图片内容，可带 "data:image/...;base64," 前缀
     * @param compress true 时按 RGB_565 解码以省内存(二维码等需要清晰的图传 false)
     */
    public static Bitmap base64ToBitmap(String base64, boolean compress) {
        if (base64 == null) {
            return null;
        }
        // Example: "data:image/png;base64,AAA" is cut to "AAA". A string without "base64," is
        // decoded as is.
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        try {
            // Invalid base64 throws here and returns null. Bytes that are not an image also give
            // null, from decodeByteArray.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and drops alpha; ARGB_8888 uses 4.
            options.inPreferredConfig = compress ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            LogUtils.e("base64ToBitmap " + e);
            return null;
        }
    }
}
