/*
 * Static helpers for a push client: protobuf packet framing with a one-byte type tag, gateway
 * lookup from the MPUSH_GATEWAY manifest meta-data, starting and probing a service that runs in
 * the app's ":push" process, ping alarms, do-not-disturb settings kept in PrefsStore, and choosing
 * which installed app owns the shared push service through a shared file. toPacket builds
 * [type][body], and addLengthPrefix can put a 4-byte length in front of it. parseMessage expects
 * the same tag byte first. The gateway meta-data feeds getGateway, getEnvironment, getPrefsKey and
 * getSharedFileName, so changing it moves all four together. Environment, version info, the
 * action-text map and the config flags are cached in static fields for the life of the process.
 */
package com.fenrenix.push.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.device.DeviceIdUtils;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.NotificationBuilderRegistry;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.PushServiceReceiver;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.ui.act.ScreenNoticeAct;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class PushUtils {
    /**
     * Lazily built by getEnvironment from the gateway URL; while fromGateway returns null it stays
     * null and is rebuilt on the next call.
     */
    private static Environment environment;
    /**
     * Package list replaced by refreshNotifyPackages with the apps that declare a receiver for the
     * notification SHOW broadcast.
     */
    public static List<String> notifyPackages;
    private static String TAG = "com.fenrenix.push.util.r";
    /**
     * Flag written by setEnabled and read by isEnabled; nothing else in this class reads it.
     */
    private static boolean enabled = true;
    /**
     * Maps an action id to its button texts; filled by loadInteractiveActionTexts and returned as
     * is once configLoaded is set.
     */
    private static HashMap<String, ArrayList<String>> actionTextConfig = new HashMap<>();
    /**
     * -1 makes the first isThirtyMinPassed call see a huge delta, so that call returns true.
     */
    private static long lastThirtyMinCheck = -1L;
    private static long lastTenSecondCheck = -1L;
    /**
     * Starts at 0, so the first isDuplicateCall sees a delta far above one second and returns
     * false.
     */
    private static long lastCallTime;
    private static String versionName;
    /**
     * -1 means not loaded yet; getVersionCode retries the lookup while it is still -1.
     */
    private static int versionCode = -1;
    /**
     * Set only after validateConfig passes every check; later calls then return null at once.
     */
    private static boolean configRegistered;
    /**
     * Set by initOnce after the action-text XML has been read, so it is parsed at most once
     * through that path.
     */
    private static boolean configLoaded;


    /**
     * Backoff delay in milliseconds: manual retries always wait 20 s; auto retries grow with the
     * attempt count, e.g. tryTime 3 gives 20,000 ms and tryTime 7 gives the 100,000 ms cap. Zero
     * or negative tryTime falls into the first 1 s branch.
     */
    public static int getRetryInterval(int tryTime, boolean isAutoRetry) {
        if (!isAutoRetry) {
            return 20 * 1000; // 默认20秒
        }

        // The first branch sets the same 1 s value again, so this starting value only matters for
        // reading.
        int interval = 1 * 1000;
        if (tryTime <= 1) {
            interval = 1 * 1000;
        } else if (tryTime <= 2) {
            interval = 10 * 1000;
        } else if (tryTime <= 3) {
            interval = 20 * 1000;
        } else if (tryTime <= 4) {
            interval = 30 * 1000;
        } else if (tryTime <= 5) {
            interval = 60 * 1000;
        } else {
            interval = 100 * 1000;
        }
        return interval;
    }

    /**
     * Copies the protobuf message into the plain Msg object; the type enum becomes its wire number
     * and the payload bytes are decoded as UTF-8 text.
     */
    public static Msg toMsgFromPb(Pb.Msg msg) {
        Msg msgObj = new Msg();
        msgObj.id = msg.getId();
        msgObj.ct = msg.getCt();
        msgObj.tp = msg.getTp().getNumber();
        msgObj.d = msg.getD().toStringUtf8();
        return msgObj;
    }

    /**
     * Reads a packet made by toPacket: byte 0 is the type tag and is dropped without being
     * checked. The class argument alone picks the parser, Ping or Msg. Any other class, a null or
     * empty array, or a parse failure yields null. A one-byte input parses an empty body.
     */
    public static <T> T parseMessage(byte[] data, Class<T> clazz) {
        if (data == null || data.length < 1) {
            return null;
        }
        try {
            byte[] raw = new byte[data.length - 1];
            System.arraycopy(data, 1, raw, 0, data.length - 1);
            if (clazz == Pb.Ping.class) {
                return (T) Pb.Ping.parseFrom(raw);
            } else if (clazz == Pb.Msg.class) {
                return (T) Pb.Msg.parseFrom(raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在左侧补齐到指定长度
     */
    public static String padLeft(int length, String srcString, String c) {
        // Prepends as many copies of c as length minus the current length, so a multi-character c
        // makes the result longer than length; e.g. padLeft(4, "7", "0") gives "0007". Strings
        // already at or above length come back unchanged.
        if (srcString.length() < length) {
            String strTemp = "";
            for (int i = 0; i < (length - srcString.length()); i++) {
                strTemp = strTemp + c;
            }
            srcString = strTemp + srcString;
        }

        return srcString;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(long msec, DateFormat df) {
        // Formatting uses the DateFormat's own time zone and pattern; the caller owns the
        // formatter.
        return df.format(new Date(msec));
    }

    /**
     * 功能描述：获取deviceId
     */
    public static String getDeviceId(Context context) {
        // Below API level 10 the id is a random value made once: the MD5 hex of the current time
        // plus a 64-bit SecureRandom number in hex, stored in PrefsStore so later calls return the
        // same id. Any failure on that path becomes a RuntimeException. Newer devices delegate to
        // DeviceIdUtils with the application context.
        if (Build.VERSION.SDK_INT < 10) {
            try {
                String uuid = PrefsStore.getString("mpush_uuid_preferences_file");
                if (!EmptyUtils.isEmpty(uuid)) {
                    return uuid;
                } else {
                    uuid = md5Hex(System.currentTimeMillis() + new BigInteger(64, new SecureRandom()).toString(16));
                    PrefsStore.put("mpush_uuid_preferences_file", uuid);
                    return uuid;
                }
            } catch (Exception e) {
                throw new RuntimeException("[deviceId] deviceId error!");
            }
        } else {
            return DeviceIdUtils.getDeviceId(context.getApplicationContext());
        }
    }

    /**
     * 获取meta配置值
     */
    public static String getMetaData(Context context, String metaKey) {
        // Shortcut that reads meta-data from the calling app's own package.
        if (context == null || metaKey == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }

        return getMetaData(context, context.getPackageName(), metaKey);
    }

    /**
     * 获取meta配置值
     */
    public static String getMetaData(Context context, String packageName, String metaKey) {
        // Throws on a null context or key, and wraps a missing package in a RuntimeException.
        // Returns null when the application has no meta-data block at all or the key is absent.
        if (context == null || metaKey == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("fail to get application info", e);
        }

        //empty meta data
        if (appInfo.metaData == null) {
            return null;
        }

        return appInfo.metaData.getString(metaKey);
    }

    /**
     * md5哈希
     */
    public static String md5Hex(String message) {
        // Lowercase 32-character hex of the MD5 digest, e.g. for use as a stable preference key.
        return toHex(md5(message));
    }

    /**
     * 定时ping消息
     */
    public static void schedulePing(Context context, long intervalMillis) {
        // Only one ping alarm is ever pending: the same component, request code 0 and
        // FLAG_UPDATE_CURRENT match the previous PendingIntent, so cancel removes the earlier
        // alarm before the new one is set. When it fires, PushService receives the "service-cmd"
        // extra with the ping command.
        Intent i = new Intent(context, PushService.class);
        i.putExtra("service-cmd", "service-ping");
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

        long triggerAtTime = System.currentTimeMillis() + intervalMillis;
        // From KitKat on, set() may be delayed and batched, so setExact keeps the keep-alive ping
        // on time; RTC_WAKEUP wakes the device if it is asleep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        }
    }

    /**
     * 点击锁屏展示的消息
     */
    public static void onScreenNoticeClick(Context context, NoticeModel noticeBean) {
        // Tells the app that owns the lock-screen notice that it was clicked, by sending a
        // broadcast limited to that package with the message, the sender's package name under
        // "action" and the notification id. Errors are only logged.
        if (context == null || noticeBean == null) return;

        try {
            //拉起通知被点击之后需要通知对应的客户端
            Intent dataIntent = new Intent("android.mpushservice.action.media.CLICK");
            dataIntent.setPackage(noticeBean.packageName);
            dataIntent.putExtra("message_string", noticeBean.message);
            dataIntent.putExtra("action", context.getPackageName());
            dataIntent.putExtra("notifyId", noticeBean.notifyId);
            AppUtils2.sendBroadcast(context, dataIntent);
        } catch (Exception e) {
            Logger.error(TAG, "clickScreenNoticeItem error: ", e);
        }
    }

    /**
     * Turns the component on without killing the app process; any failure, such as an unknown
     * component, is silently ignored.
     */
    private static void setComponentEnabled(Context context, Class<?> cls) {
        try {
            ComponentName componentName = new ComponentName(context, cls);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } catch (Exception e) {
        }
    }

    /**
     * Only acts while the keyguard is up: it then opens ScreenNoticeAct with the notice wrapped in
     * a NoticeModel. When the screen is unlocked, the JSON is null or the target package is not
     * installed, nothing is shown.
     */
    public static void showScreenNotice(Context context, String packageName, JSONObject json, int notifyId) {
        if (json == null) return;
        Logger.info(TAG, "showScreenNotice : " + json.toString());
        if (!AppUtils2.isPackageInstalled(context, packageName)) {
            Logger.error(TAG, "Package Not Exist : " + packageName);
            return;
        }
        //锁屏状态下展示消息
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            try {
                Logger.info(TAG, "showScreenNotice : km.inKeyguardRestrictedInputMode()");
                // The notice reaches the activity as a Serializable extra, so NoticeModel must
                // stay serializable for putSerializable to accept it.
                Intent intent = new Intent(context, ScreenNoticeAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     //必须要在锁屏通知栏弹出界面
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle bundle = new Bundle();
                NoticeModel bean = new NoticeModel(packageName, json);
                bean.notifyId = notifyId;
                bundle.putSerializable("SCREEN_NOTICE_BUNDLE_ITEM", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(TAG, "showScreenNotice error: ", e);
            }
        }
    }

    /**
     * 保存免打扰开关状态并发送免打扰开关状态发生改变的广播
     *
     * @param status  开关的状态
     */
    public static void notifyNoDisturbChanged(Context context, boolean status) {

        // The new status is saved before the broadcast goes out, so a receiver that reads
        // PrefsStore already sees the new value; the broadcast is limited to this app's own
        // package.
        Logger.debug(TAG, "免打扰开关状态发生变化");
        PrefsStore.put("no_disturb_status", Boolean.valueOf(status));

        Intent intent = new Intent("android.mpushservice.action.NO_DISTURB_STATUS");

        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("no_disturb_status", status);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Logger.debug(TAG, "发送免打扰开关状态变化广播:应用包名--" + context.getPackageName());
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /***
     * if 30 mins passed since last call and then
     * update last call time to now
     *
     * @return true if pass
     */
    public static boolean isThirtyMinPassed() {
        // Returns true at most once per 30-minute window and restarts the window on each true.
        // Math.abs means a clock moved back by 30 minutes or more also counts. E.g. last check at
        // t, a call at t+29 min gives false, one at t+31 min gives true and stores t+31 min.
        long now = System.currentTimeMillis();
        long delta = Math.abs(now - lastThirtyMinCheck);
        if (delta >= 1000 * 60 * 30) {
            lastThirtyMinCheck = now;
            return true;
        }

        return false;
    }

    /**
     * 判断某一位是否为1
     */
    public static boolean isBitSet(int skey, int pos) {
        // Shifts the wanted bit down to position 0 and tests it; e.g. skey 6 (binary 110) with pos
        // 1 gives true, with pos 0 gives false. The shift keeps the sign, so a negative skey with
        // pos 31 gives true.
        int key = skey >> pos;
        if ((key & 0x1) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前时间是否在免打扰时间段内，支持跨越午夜的时间段
     */
    public static boolean isInNoDisturbPeriod(int startHour, int startMinute, int endHour,
                                              int endMinute) {
        // Compares times as fractional hours, then builds Calendars for today's start and end with
        // the current seconds and milliseconds. If start is later than end, the window wraps past
        // midnight and one side moves a day. With 22:00–07:00: at 23:30 the end moves to tomorrow
        // 07:00 and the result is true; at 06:00 the start moves to yesterday 22:00, true; at
        // 12:00 the start also moves back, but 12:00 is after 07:00, so false.
        Calendar nowCalendar = Calendar.getInstance();
        double now = nowCalendar.get(Calendar.HOUR_OF_DAY) +
                nowCalendar.get(Calendar.MINUTE) / 60.0;
        double startTimePoint = startHour + startMinute / 60.0;
        Calendar startCalendar = buildTodayCalendar(startHour, startMinute);
        double endTimePoint = endHour + endMinute / 60.0;
        Calendar endCalendar = buildTodayCalendar(endHour, endMinute);
        if (startTimePoint > endTimePoint) {
            if (now < startTimePoint) {
                startCalendar.add(Calendar.DATE, -1);
            } else {
                endCalendar.add(Calendar.DATE, 1);
            }
        }
        // Both comparisons are strict, so a time exactly on a bound counts as outside.
        return nowCalendar.after(startCalendar) && nowCalendar.before(endCalendar);
    }

    /**
     * 根据不同的网络状态制定不同的同步频率
     * wifi 1小时跑一次，其他网络 6 小时跑一次
     */
    public static boolean isRefreshDue(String prefs, Context context) {
        // This method only reads the stored time under the given key; if nothing is stored it uses
        // the current time, so timeDiff is 0 and it reports due. E.g. a stored time 90 minutes old
        // is due on Wi-Fi (90 ≥ 60) but not on other networks, which need 360 minutes.
        long current_time = System.currentTimeMillis();
        long last_update_time = PrefsStore.get(prefs, Long.valueOf(current_time)).longValue();
        long interval;
        if (NetworkUtils.isWifi(context)) {
            interval = AlarmManager.INTERVAL_HOUR;
        } else {
            interval = AlarmManager.INTERVAL_HOUR * 6;
        }
        long timeDiff = current_time - last_update_time;
        return timeDiff >= interval || timeDiff == 0;  //第一次启动的时候直接上报
    }


    /**
     * True only when the "adrType" entry parses as the integer 0, so "0" and "00" match. A null or
     * empty map, a missing or empty value, or non-numeric text all give false, because a failed
     * parse leaves the -1 sentinel.
     */
    public static boolean isAdrTypeZero(Map<String, String> map) {
        boolean isAdrTypeZero = false;
        if (map == null) {
            return isAdrTypeZero;
        }
        if (map.isEmpty()) {
            return isAdrTypeZero;
        }
        String adrType = map.get("adrType");
        if (TextUtils.isEmpty(adrType)) {
            return isAdrTypeZero;
        }
        int intAdrType = -1;
        try {
            intAdrType = Integer.parseInt(adrType);
        } catch (NumberFormatException e) {
            // ignore  NumberFormatException
        }
        if (intAdrType == 0) {
            isAdrTypeZero = true;
        }
        return isAdrTypeZero;
    }

    /**
     * Looks for adrType inside the nested "ex" object, not at the top level; a missing "ex" object
     * or key falls back to -1 and gives false.
     */
    public static boolean isAdrTypeZero(JSONObject json) {
        boolean isAdrTypeZero = false;
        if (json == null) {
            return isAdrTypeZero;
        }
        JSONObject exObject = json.optJSONObject("ex");
        if (exObject == null) {
            return isAdrTypeZero;
        }
        int adrType = exObject.optInt("adrType", -1);
        if (adrType == 0) {
            isAdrTypeZero = true;
        }
        return isAdrTypeZero;
    }

    /**
     * 打包数据包，返回字节buffer
     * <p>
     * [type][data]
     */
    public static byte[] toPacket(Object obj) {
        // Tags the serialized body with one leading byte: 0x00 for Msg, 0x01 for Ping, 0x02 for
        // Ack. Any other object, or null, is logged and yields null. E.g. a Ping whose body is 5
        // bytes becomes 6 bytes starting with 0x01.
        byte[] ret = null;
        int type = -1;
        if (obj instanceof Pb.Ping) {
            ret = ((Pb.Ping) obj).toByteArray();
            type = 0x01;
        } else if (obj instanceof Pb.Msg) {
            ret = ((Pb.Msg) obj).toByteArray();
            type = 0x00;
        } else if (obj instanceof Pb.Ack) {
            ret = ((Pb.Ack) obj).toByteArray();
            type = 0x02;
        }

        if (ret == null) {
            Logger.error(TAG, "bad obj");
            return null;
        }

        ByteBuffer bytes = ByteBuffer.allocate(ret.length + 1);
        bytes.put((byte) type);
        bytes.put(ret);
        return bytes.array();
    }

    /**
     * add 4-bytes length prefix head to original data
     */
    public static byte[] addLengthPrefix(byte[] original) {
        // ByteBuffer writes big-endian by default, so a 6-byte packet becomes 10 bytes starting 00
        // 00 00 06, followed by the original bytes.
        ByteBuffer buf = ByteBuffer.allocate(4 + original.length);
        buf.putInt(original.length);
        buf.put(original);
        return buf.array();
    }

    /**
     * get push gateway url
     */
    public static String getGateway(Context context) {
        // Turns the MPUSH_GATEWAY meta-data name into a base URL. Names without the _HTTP suffix
        // mostly give HTTPS, and the _HTTP variants give plain HTTP on port 3000. A missing or
        // unknown name falls through to the last default. getMetaData throws if the package itself
        // cannot be resolved.
        String g = PushUtils.getMetaData(context, "MPUSH_GATEWAY");
        if ("PRODUCTION_GATEWAY".equals(g)) {

            return "https://push-gw.example:443";
        } else if ("PRODUCTION_F_GATEWAY".equals(g)) {

            return "https://fmip-gw.example:443";
        } else if ("PRODUCTION_GATEWAY_STAT".equals(g)) {

            return "https://push-stat.example:443";

        } else if ("TEST_STG_GATEWAY".equals(g)) {

            return "https://push-gw-stg1.example:3001";

        } else if ("TEST_STG2_GATEWAY".equals(g)) {

            return "http://203.0.113.1:3000";

        } else if ("TEST_STG3_GATEWAY".equals(g)) {

            return "http://203.0.113.2:3000";

        } else if ("TEST_F_GATEWAY".equals(g)) {

            return "https://fmip-gw-stg1.example:13843";
        } else if ("TEST_STG_GATEWAY_HTTP".equals(g)) {

            return "http://203.0.113.3:3000";

        } else if ("PRODUCTION_GATEWAY_HTTP".equals(g)) {

            return "http://push-gw.example:3000";
        } else if ("TEST_F_GATEWAY_HTTP".equals(g)) {

            return "http://203.0.113.4:3000";

        } else if ("PRODUCTION_F_GATEWAY_HTTP".equals(g)) {

            return "http://fmip-gw.example:3000";

        } else if ("PRODUCTION_GATEWAY_STAT_HTTP".equals(g)) {

            return "http://push-stat.example:3000";

        } else {
            return "http://203.0.113.5";
        }
    }


    /**
     * byte array to hex string
     *
     * @param b byte array
     * @return hex string
     */
    public static String toHex(byte[] b) {
        // Masking with 0xFF stops sign extension, so byte -1 gives "ff" instead of "ffffffff".
        // Single-digit values get a leading zero, e.g. 10 gives "0a", so every byte turns into
        // exactly two lowercase characters.
        StringBuilder sb = new StringBuilder("");
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }

        return sb.toString();
    }

    /**
     * Sets only hour and minute on today's date; seconds and milliseconds keep the current values,
     * which matters for the strict before/after checks in isInNoDisturbPeriod.
     */
    private static Calendar buildTodayCalendar(int hour, int minute) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }


    /**
     * PushService is started only if it is not already found in the package's ":push" process.
     * LocalService, which runs in the app process, is requested on every call; asking to start a
     * running service just delivers another start command.
     */
    public static void startPushService(Context context, String pkgName) {

        boolean runpush = PushUtils.isServiceRunning(context, pkgName, PushService.class.getName());
        Logger.info(TAG, "startPushService: pkg = " + pkgName + " == " + runpush);
        //service在push:后台进程
        if (!runpush) {
            restartPushService(context, pkgName);
        }
        //LocalService 在应用进程中
        restartLocalService(context, pkgName);
    }

    /**
     * Same pattern as isThirtyMinPassed with a 10-second window and its own timestamp, so the two
     * throttles do not affect each other.
     */
    public static boolean isTenSecondsPassed() {
        long now = System.currentTimeMillis();
        long delta = Math.abs(now - lastTenSecondCheck);
        if (delta >= 10 * 1000) {
            lastTenSecondCheck = now;
            return true;
        }

        return false;
    }

    /**
     * Builds a context for the other package so that isServiceInProcess looks for
     * "<thatPackage>:push". A missing package or any other error is logged and reported as not
     * running.
     */
    public static boolean isServiceRunning(Context context, String packageName, String serviceName) {
        try {
            Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            return isServiceInProcess(otherContext, serviceName);
        } catch (Exception e) {
            Logger.error(TAG, "isServiceRunning error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 获取md5值
     */
    public static byte[] md5(String message) {
        // Hashes the string's bytes in the platform default charset. If the digest cannot be
        // created, the stack trace is printed and null is returned.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());
            return md.digest();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * The app id is required: an empty or missing MPUSH_APPID meta-data value throws instead of
     * returning, which stops initPush and validateConfig early.
     */
    public static String getAppId(Context context) {
        // get appid
        String appId = getMetaData(context, "MPUSH_APPID");
        if (EmptyUtils.isEmpty(appId)) {
            throw new RuntimeException("[mpush] start service error, app id is required");
        }

        return appId;
    }

    /**
     * Flattens only the top level: each value is stored as its toString form, so numbers become
     * text and nested objects or arrays stay as JSON text. Malformed input yields null rather than
     * a partial map.
     */
    public static HashMap<String, String> parseJsonToMap(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            HashMap<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key).toString();
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names LocalService explicitly inside pkgName so the start works across packages; every
     * Throwable, such as a refused start, is logged and ignored.
     */
    public static void restartLocalService(Context context, String pkgName) {
        try {

            Intent intent = new Intent();
            intent.setClassName(pkgName, LocalService.class.getName());
            context.startService(intent);
        } catch (Throwable e) {
            Logger.error(TAG, "restart service error: ", e);
        }
    }

    /**
     * Shows the content twice: as a long toast, and as a notification whose intent is limited to
     * this app's package.
     */
    public static void showToastNotice(Context context, String title, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        Intent intent = new Intent("android.mpushservice.action.media.null");
        intent.setPackage(context.getPackageName());

        NotificationBuilderRegistry.getInstance().showNotification(context, title, content, null, "1111", 0, intent, timeSeed());
    }

    /**
     * Returns true when the previous call was at most 1000 ms ago. The timestamp is updated on
     * every call, so steady calls 800 ms apart stay duplicates indefinitely.
     */
    public static boolean isDuplicateCall() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        long delta = now - lastCallTime;
        lastCallTime = now;
        return delta <= 1000;
    }

    public static String getPrefsKey(Context context) {
        // Key derived from PushService's Java package name plus the gateway URL, so switching
        // gateways gives a separate key.
        return PushUtils.md5Hex(PushService.class.getPackage().getName() + PushUtils.getGateway(context.getApplicationContext()));
    }

    /**
     * Like restartLocalService, but for PushService. FLAG_INCLUDE_STOPPED_PACKAGES is only added
     * from API 12 on, where that constant exists.
     */
    public static void restartPushService(Context context, String pkgName) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.setClassName(pkgName, PushService.class.getName());
            context.startService(intent);
        } catch (Throwable e) {
            Logger.error(TAG, "restart service error: ", e);
        }
    }


    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Cached after the first successful lookup. A failed lookup is logged and leaves null, so the
     * next call tries again.
     */
    public static String getVersionName(Context context) {
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger.error(TAG, nnfe.getMessage());
            }
        }
        return versionName;
    }


    /**
     * Missing preferences default to 00:00 for both ends of the window.
     */
    public static boolean isNoDisturbNow() {
        int startHour = PrefsStore.get("no_disturb_start_hour", Integer.valueOf(0)).intValue();
        int startMinute = PrefsStore.get("no_disturb_start_minute", Integer.valueOf(0)).intValue();
        int endHour = PrefsStore.get("no_disturb_end_hour", Integer.valueOf(0)).intValue();
        int endMinute = PrefsStore.get("no_disturb_end_minute", Integer.valueOf(0)).intValue();

        return isInNoDisturbPeriod(startHour, startMinute, endHour, endMinute);
    }

    /**
     * Matches a running service only when both its class name and its process equal the given
     * class and "<package>:push", where package comes from the supplied context. A null or empty
     * service list gives false.
     */
    public static boolean isServiceInProcess(Context context, String className) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null) {
            if (serviceList.size() <= 0) {
                return false;
            }
        } else {
            return isRunning;
        }

        String processName = context.getPackageName() + ":push";
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true
                    && serviceList.get(i).process.equals(processName)) {

                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static int getVersionCode(Context context) {
        if (versionCode == -1) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger.error(TAG, nnfe.getMessage());
            }
        }
        return versionCode;
    }

    /**
     * 返回免打扰开关是否开启,可能这个时候不是免打扰时段
     */
    public static boolean isNoDisturbOn() {
        // Reads the switch saved by notifyNoDisturbChanged; it defaults to off when nothing has
        // been stored.
        return PrefsStore.get("no_disturb_status", Boolean.valueOf(false)).booleanValue();
    }


    /**
     * 指定名称的进程是否在运行中
     */
    public static boolean isProcessRunning(Context context, String processName) {
        // Exact, case-sensitive match on the process name; an empty process list or any error
        // counts as not running.
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            if (EmptyUtils.isEmpty(mList)) {
                return false;
            }
            for (final ActivityManager.RunningAppProcessInfo mAppProcess : mList) {
                if (mAppProcess.processName.equals(processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, "isProcessRunning err " + processName, e);
        }
        return false;
    }

    /**
     * Returns the window under the same keys used in PrefsStore, with 0 for missing values. If a
     * read throws, the map keeps whatever entries were added before the failure.
     */
    public static HashMap<String, Integer> getNoDisturbTimeMap() {
        HashMap<String, Integer> noDisturbTimeMap = new HashMap<String, Integer>();
        try {
            noDisturbTimeMap.put("no_disturb_start_hour",
                    PrefsStore.get("no_disturb_start_hour", Integer.valueOf(0)));
            noDisturbTimeMap.put("no_disturb_start_minute",
                    PrefsStore.get("no_disturb_start_minute", Integer.valueOf(0)));
            noDisturbTimeMap.put("no_disturb_end_hour",
                    PrefsStore.get("no_disturb_end_hour", Integer.valueOf(0)));
            noDisturbTimeMap.put("no_disturb_end_minute",
                    PrefsStore.get("no_disturb_end_minute", Integer.valueOf(0)));
        } catch (Exception e) {
            Logger.debug(TAG, "getNoDisturbTime() error");
        }
        return noDisturbTimeMap;
    }


    /**
     * getAppId runs first so a missing app id throws in the caller's thread before any background
     * work is handed to PushCoreInit.
     */
    public static void initPush(Context appContext) {
        PushUtils.getAppId(appContext);
        PushCoreInit.execute(new InitRunnable(appContext));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. A null url
     * returns at once, and a failure such as no matching viewer is only logged.
     */
    public static void openBrowser2(Context context, String url) {
        if (url == null)
            return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 因为这里有多个要跳转的所以要添加 Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
                Logger.error(TAG, "openBrowser() error = " + e.getMessage());
        }
    }


    /**
     * Finds this process in the running-process list by its pid. It returns null when the list is
     * empty, no entry matches, or the lookup throws.
     */
    public static String getCurProcessName(Context context) {
        String curProcessName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            if (EmptyUtils.isEmpty(mList)) {
                return null;
            }
            for (final ActivityManager.RunningAppProcessInfo mAppProcess : mList) {
                if (mAppProcess.pid == pid) {
                    return mAppProcess.processName;
                }
            }
            return curProcessName;
        } catch (Exception e) {
            Logger.error(TAG, "getCurProcessName err", e);
        }
        return curProcessName;
    }

    /**
     * 当前时间是否是免打扰时间
     * 当前免打扰状态为打开
     * 当前时间位于免打扰时间段则返回true
     * 否则返回false.
     */
    public static boolean isNoDisturbActive() {
        // Both conditions are needed: the switch must be on and the current time must fall inside
        // the saved window.
        boolean isActive = false;
        if (PrefsStore.get("no_disturb_status", Boolean.valueOf(false)).booleanValue()) {
            if (PushUtils.isNoDisturbNow()) {
                isActive = true;
            }
        }

        return isActive;
    }

    public static int timeSeed() {
        // Keeps the last eight decimal digits of the millisecond clock, so the result is 0 to
        // 99,999,999 and fits in an int; e.g. 250,000,000,042 ms gives 42.
        return (int) (System.currentTimeMillis() % 100000000);
    }

    /**
     * The main process has the same name as the package; a null process name compares as not main.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        String pkgName = context.getPackageName();
        return pkgName.equals(processName);
    }

    /**
     * Collects every installed package with a receiver for the notification SHOW action. The
     * HashSet keeps one entry per package even when it has several receivers, and the list order
     * is not defined.
     */
    public static List<String> getBroadcastPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent("android.mpushservice.action.notification.SHOW");
        List<ResolveInfo> info = manager.queryBroadcastReceivers(intent, 0);
        Set<String> setValue = new HashSet<String>();
        for (ResolveInfo resolveInfo : info) {
            setValue.add(resolveInfo.activityInfo.packageName);
        }
        List<String> receiverList = new ArrayList<String>();
        receiverList.addAll(setValue);

        return receiverList;
    }

    /**
     * Returns null on success or a short error message. A null environment or an app id that is
     * not 24 lowercase hex characters fails, while a missing app id throws from getAppId.
     * PushServiceReceiver is enabled and the success cached only after both checks pass.
     */
    public static String validateConfig(Context appContext) {
        if (configRegistered) {
            return null;
        }

        if (PushUtils.getEnvironment(appContext) == null) {
            return "GATEWAY地址不正确";
        }

        if (!PushUtils.getAppId(appContext).matches("^[a-f0-9]{24}$")) {
            return "APPID错误，APPID为24位的字符";
        }

        setComponentEnabled(appContext, PushServiceReceiver.class);
        configRegistered = true;
        return null;
    }


    /**
     * Synchronized so that concurrent first calls build the Environment only once.
     */
    public static synchronized Environment getEnvironment(Context context) {
        if (environment == null) {
            environment = Environment.fromGateway(PushUtils.getGateway(context));
        }
        return environment;
    }

    /**
     * A null context is logged and skipped. configLoaded is set only after
     * loadInteractiveActionTexts has run, so that method takes its parse path on this call.
     */
    public static void initOnce(Context context) {
        if (context == null) {
            Logger.error(TAG, "context不能为null");
            return;
        }
        if (configLoaded) {
            Logger.warn(TAG, "初始化config已经初始化完毕，无需再次初始化");
            return;
        }
        loadInteractiveActionTexts(context);
        configLoaded = true;


    }

    /**
     * Parses the XML resource named interactive_action_text_config. An <action> start opens a new
     * list, <id> sets the current key, each <action_text> adds to the open list, and </action>
     * stores the list under the last id read. E.g.
     * <action><id>a</id><action_text>Yes</action_text><action_text>No</action_text></action> gives
     * {"a": ["Yes", "No"]}. An action without its own id reuses the previous id and overwrites it.
     */
    public static HashMap<String, ArrayList<String>> loadInteractiveActionTexts(Context context) {
        if (context == null) {
            Logger.error(TAG, "读取交互式通知文本配置文件,context不能为null");
            return null;
        } else if (configLoaded) {
            Logger.warn(TAG, "初始化config文件已经完成，直接返回初始化结果");
            return actionTextConfig;
        }
        ArrayList<String> actioon_texts = null;

        int interactive_action_text_config_id = context.getResources().getIdentifier("interactive_action_text_config", "xml", context.getPackageName());
        if (interactive_action_text_config_id != 0) {
            XmlResourceParser xmlResourceParser = context.getResources().getXml(interactive_action_text_config_id);
            try {
                String id = "";
                int eventType = xmlResourceParser.getEventType();
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    String name = xmlResourceParser.getName();
                    switch (eventType) {
                        case XmlResourceParser.START_TAG:

                            if ("id".equalsIgnoreCase(name)) {
                                id = xmlResourceParser.nextText();
                            } else if ("action_text".equalsIgnoreCase(name)) {
                                String actionText = xmlResourceParser.nextText();
                                // Text that appears before any <action> has no list yet and is
                                // dropped.
                                if (actioon_texts != null)
                                    actioon_texts.add(actionText);
                            } else if ("action".equalsIgnoreCase(name)) {
                                actioon_texts = new ArrayList<String>();
                            }
                            break;
                        case XmlResourceParser.END_TAG:
                            if ("action".equalsIgnoreCase(name)) {
                                actionTextConfig.put(id, actioon_texts);
                            }
                            break;
                    }
                    eventType = xmlResourceParser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            } finally {
                xmlResourceParser.close();
            }
        } else {
            Logger.error(TAG, "未在项目中找到interactive_action_text_config.xml 文件");
            return null;
        }

        return actionTextConfig;

    }

    /**
     * 刷新可接收通知广播的应用包名列表
     */
    public static void refreshNotifyPackages(Context context) {
        // The new list from getBroadcastPackages replaces the field completely.
        if (notifyPackages == null) {
            notifyPackages = new ArrayList<String>();
        }
        notifyPackages = PushUtils.getBroadcastPackages(context);
    }

    /**
     * 获取三方上报逻辑中的卸载包名
     */
    public static String resolveUninstallPackage(Context context) {

        // The shared file holds "package&&code&&gateway". Its package is used only when the
        // content splits into exactly three parts, that package is installed and its PushService
        // is running in its ":push" process. Otherwise this app's own package is used.
        String uninstallPkg = context.getPackageName();
        //如果应用使用了公用文件中的应用
        String sharedContent = PrefsStore.readSharedFile(context, PushUtils.getSharedFileName(context));
        Logger.debug(TAG, "卸载上报逻辑中获取到的共享文件内容:" + sharedContent);
        if (EmptyUtils.isEmpty(sharedContent) == false) {
            String sContent[] = sharedContent.split("&&");
            if (sContent.length == 3 && AppUtils2.isPackageInstalled(context, sContent[0]) && isServiceRunning(context, sContent[0], PushService.class.getName())) {
                //共享文件中的包正确且存在
                uninstallPkg = sContent[0];
                Logger.debug(TAG,
                        "上报者使用的是共享文件中的应用:" + uninstallPkg);
            }
        }

        Logger.debug(TAG,
                "卸载上报者包名是:" + uninstallPkg);
        return uninstallPkg;
    }

    /**
     * 根据网关配置获取共享文件名
     */
    public static String getSharedFileName(Context context) {
        // HTTPS and HTTP variants of a gateway share one file name, so apps set to either form
        // read the same file. Unknown or missing names fall back to the production file name.
        final String gate = PushUtils.getMetaData(context, "MPUSH_GATEWAY");
        if ("PRODUCTION_GATEWAY".equals(gate) || "PRODUCTION_GATEWAY_HTTP".equals(gate)) {
            return ".mpush_code_p";
        } else if ("PRODUCTION_F_GATEWAY".equals(gate) || "PRODUCTION_F_GATEWAY_HTTP".equals(gate)) {
            return ".mpush_code_fp";
        } else if ("TEST_STG_GATEWAY".equals(gate) || "TEST_STG_GATEWAY_HTTP".equals(gate)) {
            return ".mpush_code_s1";
        } else if ("TEST_STG2_GATEWAY".equals(gate)) {
            return ".mpush_code_s2";
        } else if ("TEST_STG3_GATEWAY".equals(gate)) {
            return ".mpush_code_s3";
        } else if ("TEST_F_GATEWAY".equals(gate) || "TEST_F_GATEWAY_HTTP".equals(gate)) {
            return ".mpush_code_ft";
        } else {
            return ".mpush_code_p";
        }
    }

    /**
     * 如果已经存在，判断是否需要覆盖，return 为null 说明不需要覆盖
     *
     * @return packageName 需要覆盖的包名
     */
    public static String checkSharedPackage(Context context) {
        // Decides, using the shared file "package&&code&&gateway", whether another app's service
        // should be used. Only when the gateway matches, the stored code is above 44 and the
        // stored package is installed and is not this app does it return that package. E.g.
        // "com.a&&50&&<same gateway>" returns "com.a", while a code of 30 deletes the file and
        // returns null. A null read returns null without deleting the file.
        try {
            String content = PrefsStore.readSharedFile(context, getSharedFileName(context));
            if (content == null) {
                Logger.warn(TAG, "读取共享文件出错");
                return null;
            }
            String sContent[] = content.split("&&");
            if (sContent.length == 3) {
                // A non-numeric code throws here; the catch below logs it and returns null,
                // leaving the file in place.
                int code = Integer.valueOf(sContent[1]);
                if (PushUtils.getMetaData(context, "MPUSH_GATEWAY").equals(sContent[2])) {
                    // 44 为当前SDK的版本号
                    if (44 > code) {
                        //自己大，覆盖共享文件
                        Logger.info(TAG, "checkAndGetNewPkg my code bigger");
                        PrefsStore.deleteSharedFile(context);
                        return null;
                    } else if (44 == code) {
                        //两个相等
                        Logger.info(TAG, "checkAndGetNewPkg two codes are the same");
                        return null;
                    } else {
                        //自己小
                        if (!AppUtils2.isPackageInstalled(context, sContent[0])) {
                            Logger.info(TAG, "checkAndGetNewPkg the package is not exist");
                            //不存在,删除共享文件
                            PrefsStore.deleteSharedFile(context);
                            return null;
                        } else {
                            //使用共享文件中的包启动service
                            String curPkgName = context.getPackageName();
                            if (sContent[0].equals(curPkgName)) {
                                //当前的包和共享文件中的包相等，删除共享文件
                                Logger.info(TAG, "checkAndGetNewPkg return the current pkg");
                                PrefsStore.deleteSharedFile(context);
                                return null;
                            }
                            Logger.info(TAG, "checkAndGetNewPkg return the saved pkg");
                            return sContent[0];
                        }
                    }
                } else {
                    Logger.info(TAG, "checkAndGetNewPkg gateway is not the same");
                    PrefsStore.deleteSharedFile(context);
                    return null;
                }
            } else {
                Logger.info(TAG, "checkAndGetNewPkg length != 3");
                //格式不正确,删除共享文件
                PrefsStore.deleteSharedFile(context);
                return null;

            }
        } catch (Exception e) {
            Logger.error(TAG, "start service err" + e.toString());
        }
        return null;
    }

    /**
     * Uses a drawable named push_icon when the app provides one; the resource id 0 means none was
     * found, so the app's launcher icon is used instead.
     */
    public static int getNotifyIcon(Context context) {
        int iconId = AppUtils2.getDrawableId(context, "push_icon");
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
        }
        return iconId;
    }


    /**
     * Same test as isMainProcess, but without its error handling, and it stops at the first
     * process whose pid matches.
     */
    public static boolean isCurrentProcessMain(Context context) {
        String processName = null;
        int p = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == p) {
                processName = processInfo.processName;
                break;
            }
        }
        if (processName.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Throws IllegalStateException when the manifest does not request RECEIVE_BOOT_COMPLETED. A
     * package that cannot be resolved is only logged.
     */
    static void checkBootPermission(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            boolean findBootPermission = false;
            for (String perm : permissions) {
                if (Manifest.permission.RECEIVE_BOOT_COMPLETED.equals(perm)) {
                    findBootPermission = true;
                    break;
                }
            }
            if (!findBootPermission) {
                throw new IllegalStateException(
                        "start service error! please add 'android.permission.RECEIVE_BOOT_COMPLETED' in AndroidManifest uses-permission");
            }

        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Requires PushService to be declared and exported. A service that is declared but not
     * exported throws one IllegalStateException; a missing declaration throws another that shows
     * the expected manifest entry with the ":push" process.
     */
    static void checkServiceExported(Context context) {
        try {
            ComponentName comp = new ComponentName(context, PushService.class);
            ServiceInfo serviceinfo = context.getPackageManager().getServiceInfo( comp, PackageManager.GET_META_DATA);
            boolean exported = serviceinfo.exported;
            String processName = serviceinfo.processName;
            if (!exported) {
                throw new IllegalStateException(
                        "start service error! please add 'exported=\"true\"' into AndroidManifest <service android:name=\"com.fenrenix.push.service.PushService\"/> ");
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(
                    "start service error! please add <service android:name=\"com.fenrenix.push.service.PushService\" "
                            + "exported=\"true\" android:process=\":push\"/> into AndroidManifest");
        }
    }
}
