/*
 * Checks and requests Android runtime permissions. requestPermissions first runs
 * checkPermissionsGroup, which stops at the first permission not granted, and asks the system only
 * when something is missing. The answer then reaches the activity's permission callback with the
 * given requestCode. checkXiaomi asks AppOpsManager separately, and showNoPermissionTip shows a
 * long toast.
 */
package com.gensee.librarybar.httputils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gensee.commonlib.utils.util.PermissionUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.librarybar.R;

public class PermissionLibUtils {
    private static final String TAG = PermissionUtils.class.getName();

    public static final String[] PERMISSION_MANIFEST = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Six string resources, one for each of the six PERMISSION_MANIFEST entries, in the same
     * order.
     */
    public static final int[] NO_PERMISSION_TIP = {R.string.no_camera_permission, R.string.no_record_bluetooth_permission, R.string.no_record_audio_permission, R.string.no_read_phone_state_permission,
            R.string.no_write_external_storage_permission, R.string.no_read_external_storage_permission};

    /**
     * 检查权限组
     *
     * @param context
     * @param permissionGroups
     * @return true代表所有权限都没问题， false代表需进行权限申请
     */
    public static boolean checkPermissionsGroup(Context context, String[] permissionGroups) {
        // An empty array leaves result true, so it counts as fully granted.
        boolean result = true;
        for (String permission : permissionGroups) {
            if (!checkPermission(context, permission)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return true代表该权限没问题，false代表需申请权限
     */
    private static boolean checkPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        boolean granted = checkPermissionsGroup(activity, permissions);
        if (!granted) {
            // The whole array is requested, including permissions that are already granted.
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    requestCode
            );

        }
    }

    /**
     * Returns false as soon as any entry is reported MODE_IGNORED for the calling uid and this
     * package. Every other mode counts as passing, and an empty array returns true.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkXiaomi(Context context, String[] permissions) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        String pkg = context.getPackageName();
        for (String permission : permissions) {
            if (appOpsManager.checkOp(permission, Binder.getCallingUid(), pkg) == AppOpsManager.MODE_IGNORED) {
                return false;
            }
        }
        return true;
    }

    public static void showNoPermissionTip(Context context, String message) {
        ToastUtils.showLong(message);
    }
}
