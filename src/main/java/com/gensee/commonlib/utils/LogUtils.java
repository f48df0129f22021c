/*
 * Sends messages to the Android log under one fixed tag at error, debug, info or warn level. All
 * output is dropped while the shared isDebug flag is false.
 */
package com.gensee.commonlib.utils;

import android.util.Log;

/**
 * 日志输出，统一 tag，可整体关闭
 */
public class LogUtils {
    public static final String TAG = "pacx_kzkt";
    /**
     * Public and mutable: setting it to false anywhere silences every method here from then on.
     */
    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }
}
