/*
 * Creates one shared instance on first use, bound to a private preferences file opened through
 * Utils.getApp.
 */
package com.gensee.commonlib.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认 SharedPreferences("spUtils")的读写
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create a single instance. Utils.init must come before
     * the first call, or the constructor throws.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent.
        return sp.getBoolean(key, defaultValue);
    }

}
