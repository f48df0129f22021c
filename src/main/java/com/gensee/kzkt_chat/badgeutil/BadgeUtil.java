/*
 * Pushes the app's unread count to the launcher icon: setBadgeCount finds the app's launch
 * activity and broadcasts the count with that activity's package and class names, and
 * resetBadgeCount sends 0 the same way.
 */
package com.gensee.kzkt_chat.badgeutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标：the count goes to the launcher through the BADGE_COUNT_UPDATE broadcast that badge
 * launchers listen to.
 */
public class BadgeUtil {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Without a launch activity there is no icon to badge, so the call returns without sending
        // anything.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
