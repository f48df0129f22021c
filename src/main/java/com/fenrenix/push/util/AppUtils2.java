/*
 * Helpers that send broadcasts or ask Android about packages and resources, turning failures into
 * a log line, false or 0.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppUtils2 {
    private static final String TAG = "com.fenrenix.push.util.AppUtils2";

    /** Failures (for example a package that went away) are only logged. */
    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error(TAG, "sendBroadcast error: ", e);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null, empty or blank names return false without querying PackageManager.
        if (EmptyUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 because only existence matters; NameNotFoundException means the package
            // isn't installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 0 when the app has no drawable of that name. */
    public static int getDrawableId(Context context, String name) {
        // Looks the name up in the calling app's own package resources.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
