package com.fenrenix.push.util;

import android.util.Log;

/**
 * SDK log. info and debug print only in debug mode (PushManager.setDebugMode); warn and error
 * always print.
 */
public final class Logger {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
