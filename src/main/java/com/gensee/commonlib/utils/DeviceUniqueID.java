/*
 * Returns a device id that stays the same across calls: the first value found is stored in
 * preferences and returned from then on. The first value is ANDROID_ID, or a random UUID when that
 * is unavailable.
 */
package com.gensee.commonlib.utils;

import android.provider.Settings;

import com.gensee.commonlib.Common;

import java.util.UUID;

/**
 * 设备唯一标识：ANDROID_ID，取不到时生成一个 UUID 并保存在 "PaSp" 中
 */
public class DeviceUniqueID {
    private static final String SP_DEVICE_ID = "sp_device_id";

    public static String getDeviceUniqueID() {
        String id = Common.getString(SP_DEVICE_ID, null);
        if (id != null) {
            return id;
        }
        if (MultipleUtils.application != null) {
            id = Settings.Secure.getString(MultipleUtils.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The literal compared here is treated like a missing id.
        if (id == null || id.isEmpty() || "9774d56d682e549c".equals(id)) {
            // A random id of 32 hex characters with the dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        Common.putString(SP_DEVICE_ID, id);
        return id;
    }
}
