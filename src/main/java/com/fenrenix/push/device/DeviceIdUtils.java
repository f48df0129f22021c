/*
 * Returns the push id kept in PrefsStore, creating and storing one only when none is stored yet.
 */
package com.fenrenix.push.device;

import android.content.Context;
import android.provider.Settings;

import com.fenrenix.push.util.EmptyUtils;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

import java.util.UUID;

/** The push id: made once from ANDROID_ID and a random UUID (32 hex characters), then kept. */
public final class DeviceIdUtils {
    /**
     * Synchronized so that two first callers cannot create and store two different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        PrefsStore.init(context);
        String id = PrefsStore.getString("mpush_device_id");
        if (EmptyUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID concatenates as "null", so creation still works. The UUID keeps
            // ids distinct on devices that share an ANDROID_ID.
            id = PushUtils.md5Hex(androidId + UUID.randomUUID());
            PrefsStore.put("mpush_device_id", id);
        }
        return id;
    }
}
