/*
 * Reads this app's version name from the package manager, using the Application from Utils, so
 * Utils.init must have run first.
 */
package com.gensee.commonlib.utils.util;

import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * 本应用的 versionName，取不到时为 ""
     */
    public static String getAppVersionName() {
        try {
            // Before Utils.init, getApp throws IllegalStateException, which this catch does not
            // handle.
            String name = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
