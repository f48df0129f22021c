/*
 * Checks, without requesting anything, whether every given permission is granted, using
 * Utils.getApp as the context.
 */
package com.gensee.commonlib.utils.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gensee.commonlib.utils.LogUtils;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getName();

    /**
     * 检查权限是否都已授予(未授予的记入日志)
     */
    public static boolean permission(String... permissions) {
        boolean granted = true;
        // Keeps looping after a denial so every missing permission is logged; an empty argument
        // list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w(TAG + " denied:" + permission);
                granted = false;
            }
        }
        return granted;
    }
}
