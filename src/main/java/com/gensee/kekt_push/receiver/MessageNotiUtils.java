/*
 * Turns incoming push messages into an alert for the user. initPush starts the push service and
 * registers a listener with MyPushMessageReceiver, which hands each message's type and JSON body
 * to notifyPushMessage. Only the type codes listed there are handled: for those, an event is
 * posted on the default EventBus and the body is parsed and passed to sendnotification. In the
 * foreground the alert is only a vibration; otherwise a heads-up overlay is requested from
 * WindowHeadToast and a system notification is posted under a fresh id. The static helpers
 * separately inspect the platform's default notification layout to judge whether its theme is
 * dark.
 */
package com.gensee.kekt_push.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kekt_push.R;
import com.gensee.kekt_push.bean.MessageNotifyResp;
import com.gensee.kekt_push.bean.MessagePushNumber;
import com.gensee.kekt_push.util.NotificationUtil;
import com.gensee.kekt_push.util.WindowHeadToast;
import com.google.gson.Gson;
import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushNotificationListener;
import com.fenrenix.push.service.PushReceiverListener;

import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageNotiUtils {
    public static final int NOTIFY_ID = 100;
    private static MessageNotiUtils instance;
    /**
     * Running counter used both as the PendingIntent request code and as the notification id. It
     * goes up on every use, so each notification gets a distinct id and its own PendingIntent, and
     * earlier ones are not replaced. It starts at 0 and is never reset.
     */
    int getNotifyId;

    private MessageNotiUtils(Context context) {
        mContext = context;
        manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * The instance keeps the application context, not the caller's. The Context passed on later
     * calls is ignored.
     */
    public static MessageNotiUtils getInstance(Context context) {
        synchronized (MessageNotiUtils.class) {
            if (null == instance) {
                instance = new MessageNotiUtils(context
                        .getApplicationContext());
            }
        }
        return instance;
    }

    private Context mContext;
    private ActivityManager manager;
    private NotificationManager notificationManager;
    private static final String mChannelId = "zhima_channel_id_001";
    private static final String mChannelName = "知码";

    /**
     * Pass-through messages delivered by the push service to this method are only logged. The
     * alerts come from the broadcast path registered in setPushListener.
     */
    private PushReceiverListener MyPushReceiverListener = new PushReceiverListener() {

        @Override
        public boolean onMessage(Context context, String title, String content,
                                 Map<String, String> extMap) {
            /**
             * 透传消息
             */
            LogUtils.e(title + "pushjson:" + content);
            return false;
        }
    };

    /**
     * Starts the push service, installs a notification listener that only logs, then registers the
     * broadcast listener. Each call adds one more broadcast listener, so calling this twice makes
     * every push be handled twice.
     */
    public void initPush() {
        PushManager.setDebugMode(true);// 设置推送调试模式
        // 启动云推送service，第二个参数为pushReceiverListener
        PushManager.startPushService(mContext.getApplicationContext(),
                MyPushReceiverListener);
        // 设置通知栏的监听
        PushNotificationListener pushNotificationListener = new PushNotificationListener() {

            @Override
            public boolean onShow(Context context, String json) {
                LogUtils.e("pushjson:" + json);
                return false;
            }
        };

        PushManager.setNotificationListener(pushNotificationListener, false);

        setPushListener();
    }
    /**
     * 注册推送广播监听器
     */
    public void setPushListener() {
        MyPushMessageReceiver.setPushListener(new MyPushMessageReceiver.PushListener() {

            @Override
            public void onPush(int pushType, String pushMsg) {
                LogUtils.d("pushjsontyep：" + pushType + "pushMsg:" + pushMsg);
                notifyPushMessage(pushType, pushMsg);
            }
        });
    }

    /**
     * 推送通知
     *
     * @param pushType
     * @param pushMsg
     */
    private void notifyPushMessage(int pushType, String pushMsg) {
        // Only these five type codes produce an alert; any other type is dropped without a log.
        if (23 == pushType || 24 == pushType || 25 == pushType
                || 26 == pushType || 27 == pushType) {
            try {
                // The event is posted before parsing, so it still goes out when the body fails to
                // parse; only the alert is skipped.
                EventBus.getDefault().post(new MessagePushNumber("push"));
                sendnotification(new Gson().fromJson(pushMsg,
                        MessageNotifyResp.class));

            } catch (Exception e) {
                LogUtils.d("pushjson消息推送数据解析异常");
            }
        }
    }

    private Notification notification;


    @SuppressLint("WrongConstant")
    public synchronized void sendnotification(MessageNotifyResp msg) {
        LogUtils.d(NotificationUtil.isAppOnForeground(mContext.getApplicationContext()) ? "前台":"后台");
        // In the foreground a 500 ms vibration replaces both the overlay and the notification.
        if (NotificationUtil.isAppOnForeground(mContext.getApplicationContext())) {
            NotificationUtil.Vibrate(mContext.getApplicationContext(), 500);
            return;

        }
        try {
            // The overlay is requested before the notification is built; WindowHeadToast queues it
            // if another overlay is already showing.
            WindowHeadToast.getInstant(mContext).showPushNotify(msg);
            notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            //适配8.0 oreo 设置渠道属性Importance
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a notification is shown only under a registered channel. Creating a
                // channel whose id already exists leaves the existing one as it is, so repeating
                // this on every call is harmless.
                NotificationChannel channel = new NotificationChannel(mChannelId,
                        mChannelName,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notification = new NotificationCompat
                    .Builder(mContext.getApplicationContext(), mChannelId)
                    .setContentTitle(msg.getPushTitle())
                    .setContentText(msg.getContent())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.pa_icon_login).build();

            // The activity is started by action, not by class, and the whole message object
            // travels as an extra, so its type must be one an Intent can carry.
            Intent intent = new Intent();
            intent.setAction("android.andyidea.pushNotifyActivity");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("pushType", "pushType");
            intent.putExtra("messagePushList", msg);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example with the counter at 0: this PendingIntent uses request code 0 and the else
            // branch posts with id 1, leaving the counter at 2. In the manufacturer branch the
            // values are 0, 1 and 2, leaving 3.
            PendingIntent pi = PendingIntent.getActivity(mContext, getNotifyId++,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            notification.contentIntent = pi;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            //判断oppo单独处理
            if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
                Notification notification = new NotificationCompat.Builder(mContext.getApplicationContext(), mChannelId)
                        .setContentTitle(msg.getPushTitle())
                        .setContentText(msg.getContent())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setSmallIcon(R.drawable.pa_icon_login)
                        .setContentIntent(PendingIntent.getActivity(mContext, getNotifyId++, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                        .build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notificationManager.notify(getNotifyId++, notification);
            } else {
                notificationManager.notify(getNotifyId++, notification);
            }

        } catch (Exception e) {
           // Any exception from the overlay, channel or notification steps is only logged, and
           // nothing is retried.
           LogUtils.d("push"+e.toString());
        }

    }

    /**
     * 检测当前通知栏主题是否是黑色白色
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // True when the default notification text colour is far from black, meaning light text on
        // a dark background. Example: white is about 441.7 away from black, so this returns true;
        // 0x404040 is about 110.9 away, so it returns false.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }
    public static int getNotificationColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        int layoutId;
        // From API 24 the layout id comes from a content view that the platform builder creates.
        // Before that, the notification built by the compat builder carries a content view
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutId = new Notification.Builder(context).createContentView().getLayoutId();
        } else {
            layoutId = notification.contentView.getLayoutId();
        }
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(viewGroup);
    }
    /**
     * 对比并且返回相似度
     */
    private static boolean isSimilarColor(int baseColor, int color) {
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean distance in RGB space, from 0 to about 441.7; anything below 180 counts as
        // similar. Example: black against 0x808080 gives sqrt(3·128²) ≈ 221.7, which is not
        // similar.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        if (value < 180.0) {
            return true;
        }
        return false;
    }

    // 广度遍历视图树，取最后一个非白色文字的颜色
    private static int findColor(ViewGroup viewGroup) {
        int color = Color.TRANSPARENT;
        LinkedList<ViewGroup> viewTreeItems = new LinkedList<>();
        viewTreeItems.add(viewGroup);
        while (viewTreeItems.size() > 0) {
            ViewGroup item = viewTreeItems.getFirst();
            for (int i = 0; i < item.getChildCount(); i++) {
                if (item.getChildAt(i) instanceof ViewGroup) {
                    viewTreeItems.add((ViewGroup) item.getChildAt(i));
                } else if (item.getChildAt(i) instanceof TextView) {
                    // -1 is opaque white (0xFFFFFFFF), so white text is skipped. A later match
                    // overwrites an earlier one, and if nothing matches the result stays
                    // transparent.
                    if (((TextView) item.getChildAt(i)).getCurrentTextColor() != -1) {
                        color = ((TextView) item.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // item is the head of the list, so this removes it; the loop ends once every nested
            // ViewGroup has been visited.
            viewTreeItems.remove(item);
        }
        return color;
    }

}
