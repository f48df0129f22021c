/*
 * Reads device, app and network facts from Android system services and build constants, usually
 * giving "unknown" or null when a value is missing or a lookup fails. The main flow is
 * getDeviceId. It returns an id cached in preferences if there is one. Otherwise it hashes the
 * Wi-Fi MAC address, then the IMEI, then a random UUID, tags the result with its source and caches
 * it. The IMEI has its own cache in a separate preferences file. The remaining methods report
 * screen size and density, OS version, app name and version, connectivity, and storage state.
 */
package com.pingan.core.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pingan.core.im.client.http.emcrypt.PMSHA1;
import com.pingan.core.im.log.PALog;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.UUID;

public class DeviceUtil {

    static final String TAG = "DeviceUtil";
    static final int GET_IMEI_TIMEOUT = 20000;
    static final String DEVICE_ID = "device_id";

    /**
     * Uses the label resource when labelRes is non-zero. Otherwise it falls back to
     * getApplicationLabel, which also covers a label given as plain text. Returns null if the
     * package cannot be found.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);

            int labelRid = packageInfo.applicationInfo.labelRes;

            if (labelRid == 0) {
                return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
            return context.getResources().getString(labelRid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null on a lookup failure, and returns the package's versionName, which may itself be
     * null, on success.
     */
    public static String getVersionName(Context context) {
        String mVersionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            mVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
          PALog.d(TAG,e.toString());
            return null;
        }
        return mVersionName;
    }

    public static String getManufacturer() {
        String ret = null;
        ret = android.os.Build.MANUFACTURER;
        // A null or empty manufacturer is reported as "unknown".
        if (ret == null || ret.equals("")) {
            ret = "unknown";
        }
        return ret;
    }

    public static String getModel() {
        String ret = null;

        try {
            ret = android.os.Build.MODEL;
            if (ret == null || ret.equals("")) {
                ret = "unknown";
            }
        } catch (Exception e) {
            return null;
        }

        return ret;
    }
    public static String getScreenResolution(Context mContext) {
        String ret = null;

        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Produces "WIDTHxHEIGHT", for example "1080x1920". A "0x0" result becomes "unknown",
            // while an exception returns null instead.
            ret =display.getWidth()+"x"+ display.getHeight();

            if (ret == null || ret.equals("") || ret.equals("x") || ret.equals("0x0")) {
                ret = "unknown";
            }
        } catch (Exception e) {
            PALog.e(TAG, e.toString());
            return null;
        }
        return ret;
    }

    public static int getResolutionWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getResolutionHeight(Activity activity){
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static int getScreenDensity(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The float density is truncated, so 2.75 gives 2 and 1.5 gives 1.
        return (int)dm.density;
    }

    public static int getScreenDensityDPI(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Already an integer dots-per-inch value, for example 480.
        return dm.densityDpi;
    }

    public static String getOSVersion() {
        String ret = null;

        try {
            ret = android.os.Build.VERSION.RELEASE;
            if (ret == null || ret.equals("")) {
                ret = "unknown";
            }
        } catch (Exception e) {
            PALog.e(TAG, e.toString());
            return null;
        }

        return ret;
    }

    /**
     * These locals shadow the class constant DEVICE_ID. The id is kept in the "device" preferences
     * under the key "deviceId-1", so a non-empty cached value is returned without any hardware
     * query.
     */
    public static String getDeviceId(Context context){
        final String DEVICE = "device";
        final String DEVICE_ID = "deviceId-1";
        String deviceId = "";
        deviceId = (String) SharedPreferencesUtil.getValue(context, DEVICE, DEVICE_ID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            PALog.i(TAG,"deviceid get cache:"+deviceId);
            return deviceId;
        }

        if(TextUtils.isEmpty(deviceId)){
            String mac = "";
            // Below API level 23 the MAC comes from WifiManager; from 23 on it is read from sysfs
            // by getMacForM.
            if(Build.VERSION.SDK_INT<23){
                mac = getLocalMacAddress(context);
            }else{
                mac = getMacForM();
            }
            if(mac!=null&&!"".equals(mac)){
                PALog.i(TAG,"OS VERSION:"+Build.VERSION.SDK_INT +"  getDeviceId mac:"+mac);
                // The prefix records which source produced the id: AMAC_, AIMEI_ or AUUID_, each
                // followed by the PMSHA1 hash of the raw value.
                deviceId = "AMAC_"+PMSHA1.sha1Hash(mac);
            }
        }

        // IMEI is tried only when no MAC was found, and the UUID only when neither MAC nor IMEI
        // produced an id.
        if (TextUtils.isEmpty(deviceId)) {
            String imei = DeviceUtil.getIMEI(context);
            if (imei != null && !"".equals(imei)) {
                PALog.i(TAG,"TAG==getDeviceId==imei==="+imei);
                deviceId = "AIMEI_"+PMSHA1.sha1Hash(imei);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            String uuid = getUUID();
            if (uuid != null && !"".equals(uuid)) {
                PALog.i(TAG,"TAG==getDeviceId==uuid==="+uuid);
                deviceId = "AUUID_"+PMSHA1.sha1Hash(uuid);
            }
        }
        // Whatever id was derived is stored, so later calls return it from the cache and it stays
        // stable.
        SharedPreferencesUtil.setValue(context,DEVICE,DEVICE_ID,deviceId);
        PALog.i(TAG,"deviceId generate:"+deviceId);
        return deviceId;
    }

    /**
     * Runs cat on the wlan0 address file and keeps the first output line, trimmed. If that fails
     * or comes back empty, it reads the eth0 address file, uppercases it and keeps the first 17
     * characters, the length of six colon-separated hex pairs. A shorter file throws, the
     * exception is caught, and the result stays "". The process is destroyed in finally whatever
     * happens.
     */
    public static String getMacForM(){
        String macAddress = "";
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try{
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // The loop ends at the first non-null line, or when readLine returns null at the end
            // of the stream.
            for (; null != str; ) {
               str = input.readLine();
               if (str != null) {
                 macAddress = str.trim(); // 去空格
                  break;
               }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if(macAddress==null||"".equals(macAddress)){
            try {
                macAddress = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macAddress;
    }

    /**
     * Returns the whole file as one string, and lets any open or read exception reach the caller.
     */
    public static String loadFileAsString(String filePath) throws Exception{
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader)
            throws Exception{
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads in chunks of up to 4096 characters until read returns -1. An 18-character file
        // gives one read of 18 and then -1.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * Uses the "preference" file, which is separate from the "device" file used by getDeviceId.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }
    /**
     * A non-empty cached IMEI is returned directly. Otherwise TelephonyManager is queried and the
     * answer is stored. Any exception, such as a SecurityException when the phone-state permission
     * is missing, gives null.
     */
    public static String getIMEI(Context context) {
        final String IMEI = "imei";
        String imei = getSharedPreferences(context).getString(IMEI, null);
        if (!TextUtils.isEmpty(imei)) {
            PALog.i(TAG,"imei get cache:"+imei);
            return imei;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            getSharedPreferences(context).edit().putString(IMEI, imei).commit();
            PALog.i(TAG,"imei generate:"+imei);
            return imei;
        } catch (Exception e) {
            PALog.e(TAG, e.toString());
        }

        return null;
    }
    /**
     * 使用系统API生成一个新的UUID（去掉连字符）
     */
    private static String getUUID() {
        String newString = UUID.randomUUID().toString();
        // Removes the four hyphens at indexes 8, 13, 18 and 23, leaving 32 hex characters. For
        // example, 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return newString.substring(0,8)+newString.substring(9,13)
                +newString.substring(14,18)+newString.substring(19,23)
                +newString.substring(24);
    }

    public static String getLocalMacAddress(Context ctx) {
        // Any exception, including a missing Wi-Fi service or connection info, yields null.
        try {
            WifiManager wifi = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();

            return info.getMacAddress();
        } catch (Exception e) {
            PALog.e(TAG, e.toString());

            return null;
        }
    }

    public static String getOSType() {
        return "Android";
    }

    public static  int getCurrAppVersionCode(Context ctx){
        int versionCode = 0;
        // Returns 0 when the package lookup fails.
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          PALog.d(TAG,e.toString());
        }
        return versionCode;
    }

    public static boolean isNetWorkConnected(Context context){
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, info is null and the method returns false. All four conditions
        // must hold to report a connection.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        return (info != null && info.isAvailable() && info.isConnected()
                && info.getState() == NetworkInfo.State.CONNECTED);
    }

    public static boolean isFlymeOS(){
        // Compares Build.BRAND exactly and case-sensitively against a single brand string.
        if("Meizu".equals(Build.BRAND)){
            return true;
        }
        return  false;
    }

    public static boolean isExistsSDCard(){
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount or missing storage returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return  true;
        }
        return  false;
    }
}
