package com.fenrenix.push.service;

import android.content.Context;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

import org.json.JSONObject;

/**
 * Reports an SDK event (such as "service-start") to the gateway's /stat/startup, at most once per
 * refresh period (hourly on Wi-Fi, every 6 hours otherwise). Failures are only logged.
 */
public final class StartupReporter {
    private static final String TAG = "com.fenrenix.push.service.StartupReporter";

    public static void report(final Context context, final String event) {
        if (!PushUtils.isRefreshDue("last_report_time", context)) {
            return;
        }
        PrefsStore.put("last_report_time", System.currentTimeMillis());
        PushCoreInit.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushServiceManager.getInstance(context).request("/stat/startup", new JSONObject()
                            .put("event", event)
                            .put("sdkVersion", PushManager.getSDKVersion())
                            .put("appVersion", PushUtils.getVersionName(context)));
                } catch (Exception e) {
                    Logger.warn(TAG, "report " + event + " failed: " + e);
                }
            }
        });
    }
}
