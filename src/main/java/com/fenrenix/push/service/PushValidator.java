package com.fenrenix.push.service;

import android.content.ComponentName;
import android.content.Context;

import com.fenrenix.push.util.PushUtils;

/**
 * Whether a package is set up for push: MPUSH_APPID of 24 lowercase hex characters and an
 * exported PushService. An unknown package is not valid.
 */
public final class PushValidator {
    public static boolean validate(Context context, String packageName) {
        try {
            String appId = PushUtils.getMetaData(context, packageName, "MPUSH_APPID");
            if (appId == null || !appId.matches("^[a-f0-9]{24}$")) {
                return false;
            }
            return context.getPackageManager().getServiceInfo(
                    new ComponentName(packageName, PushService.class.getName()), 0).exported;
        } catch (Exception e) {
            return false;
        }
    }
}
