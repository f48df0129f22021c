/*
 * Reads the display's real pixel size, system bars included, to report the full height and whether
 * the screen is tall for its width.
 */
package com.gensee.commonlib.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕信息
 */
public class ScreenInfoUtils {

    /**
     * 全面屏：高宽比大于 1.97(18:9 及以上)
     */
    public static boolean isAllScreenDevice() {
        if (MultipleUtils.application == null) {
            return false;
        }
        Point size = getRealSize(MultipleUtils.application);
        // Orientation does not matter because the shorter side is taken as width. 1080x2340 gives
        // about 2.17 and passes 1.97; 1080x1920 gives 1.78 and fails.
        float width = Math.min(size.x, size.y);
        float height = Math.max(size.x, size.y);
        return width > 0 && height / width >= 1.97f;
    }

    /**
     * 含状态栏和导航栏的屏幕实际高度
     */
    public static int getFullActivityHeight(Context context) {
        return getRealSize(context).y;
    }

    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Without a window manager the point stays 0x0, so the height is 0 and
            // isAllScreenDevice returns false.
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }
}
