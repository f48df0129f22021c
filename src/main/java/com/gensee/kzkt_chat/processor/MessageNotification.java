/*
 * Counts incoming chat notices and surfaces them. notification raises the count, posts it on
 * EventBus as a MessageChatNumber and sets the launcher badge. Unless the sender is the
 * conversation on screen while the app is in front, it also replaces the one system notification.
 * hideNotification zeroes the count and clears the posted value, the notification and the badge.
 * One instance holding the application context keeps this state, and both methods synchronize on
 * it.
 */
package com.gensee.kzkt_chat.processor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.activity.KUAnswerActivity;
import com.gensee.kzkt_chat.badgeutil.BadgeUtil;
import com.gensee.kzkt_res.bean.MessageChatNumber;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小KU问答的消息通知：counts the IM messages received from experts, keeps one system notification
 * that opens the chat screen, and tells the floating chat button (MessageChatNumber) and the app
 * badge the count. hideNotification clears all three.
 */
public class MessageNotification {
    /**
     * A single fixed id, so each notify replaces the previous notification instead of stacking,
     * and cancel removes it.
     */
    private static final int NOTIFY_ID = 20190216;
    private static final String CHANNEL_ID = "kzkt_chat_channel";
    private static final String CHANNEL_NAME = "小KU问答";
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static MessageNotification messageNotification;
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * 未读通知数 since the last hideNotification (EnvironmentSet.getMessageUnRead).
     */
    public int noticeCount;
    /**
     * The conversation on screen: its messages raise no notification while the app is in front.
     */
    private String noShowUserName;

    public static synchronized MessageNotification getInstance(Context context) {
        if (messageNotification == null) {
            // The application context is kept so the singleton holds no Activity.
            messageNotification = new MessageNotification(context.getApplicationContext());
        }
        return messageNotification;
    }

    private MessageNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 on; on older versions the channel id given to the
        // builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void setNoShowUserName(String userName) {
        noShowUserName = userName;
    }

    public synchronized void notification(String from, BaseChatMessage message) {
        // Counting, posting and badging come before the foreground check, so a message in the open
        // conversation still raises the count and badge; it only shows no notification.
        noticeCount++;
        EventBus.getDefault().post(new MessageChatNumber(noticeCount, null));
        BadgeUtil.setBadgeCount(context, noticeCount);
        if (isShownUser(from) && isAppOnForeground()) {
            return;
        }
        String content = message.getShowContent();
        // 会话结束的系统消息(SYS_PC_END, SYS_PC_ABEND, SYS_APP_ABEND)不直接显示
        if (content != null && content.startsWith("SYS_")) {
            content = "本次会话结束";
        }
        Intent intent = new Intent(context, KUAnswerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time;
        // FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_image_ku)
                .setContentTitle(CHANNEL_NAME)
                .setContentText(content)
                .setNumber(noticeCount)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(NOTIFY_ID, notification);
    }

    public synchronized void hideNotification() {
        // The count is reset before posting, so listeners receive 0.
        noticeCount = 0;
        EventBus.getDefault().post(new MessageChatNumber(noticeCount, null));
        notificationManager.cancel(NOTIFY_ID);
        BadgeUtil.resetBadgeCount(context);
    }

    private boolean isShownUser(String from) {
        // Without a sender or a conversation on screen, nothing is suppressed.
        if (from == null || noShowUserName == null) {
            return false;
        }
        JidManipulator jid = JidManipulator.Factory.create();
        // Only the user parts of the two ids are compared, ignoring case, so ids that differ only
        // after the user part still match.
        return jid.getUsername(from).equalsIgnoreCase(jid.getUsername(noShowUserName));
    }

    private boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as background, so the notification is shown.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only the process named after the package counts, and the first match decides.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
