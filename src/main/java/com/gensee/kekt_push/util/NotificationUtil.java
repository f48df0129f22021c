/*
 * Static helpers around notifications: a foreground check over running processes, a one-shot
 * vibration, and a flow that either continues at once or asks the user to enable notifications.
 * OpenNotificationSetting hands control back through OnNextLitener, called synchronously when
 * notifications are on, and otherwise from the dialog's non-confirm path. Opening the settings
 * screen does not call onNext.
 */
package com.gensee.kekt_push.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.gensee.kekt_push.R;

import java.util.List;

/**
 * 通知相关工具：应用是否在前台、震动、通知权限未开时引导到系统设置。
 */
public class NotificationUtil {

    public interface OnNextLitener {
        void onNext();
    }

    /**
     * 本应用进程是否是前台进程（前台时推送只震动，不弹通知）
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // A null manager or process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked, and it must also
            // have IMPORTANCE_FOREGROUND.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing when the vibrator service is unavailable.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 通知已开启时直接 onNext；未开启时弹框询问，“去开启”打开本应用的通知设置，“取消”继续 onNext
     */
    public static void OpenNotificationSetting(final Activity activity, final OnNextLitener litener) {
        // A null listener is allowed on both paths.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            if (litener != null) litener.onNext();
            return;
        }
        CustomDialogSureCancel dialog = new CustomDialogSureCancel(activity);
        dialog.setmOnItemClickLitener(new CustomDialogSureCancel.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The sure button opens settings and skips onNext; any other clicked view, such as
                // cancel, continues the flow.
                if (view.getId() == R.id.tv_sure) {
                    activity.startActivity(notificationSettingIntent(activity));
                } else if (litener != null) {
                    litener.onNext();
                }
            }
        });
        dialog.showNotifyPraaimm();
    }

    private static Intent notificationSettingIntent(Context context) {
        Intent intent;
        // Android 8.0 and later get the app's own notification settings screen; older versions
        // open the app details page built from a package uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
