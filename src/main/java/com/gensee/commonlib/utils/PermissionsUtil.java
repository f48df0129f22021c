/*
 * Checks runtime permissions for an activity and asks the system, in one request, for those not
 * yet granted.
 */
package com.gensee.commonlib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionsUtil {
    /**
     * Callers compare this code in onRequestPermissionsResult to recognize the answer to
     * checkPermissionPA.
     */
    public static final int REQUEST_CODE_PA = 1001;

    /**
     * 申请尚未授予的权限，全部已授予时返回 true
     */
    public static boolean checkPermissionPA(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Only the denied permissions are requested, so already granted ones are not asked for
        // again.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE_PA);
        // false means a request is pending; the result arrives later in the activity's
        // onRequestPermissionsResult.
        return false;
    }
}
