/*
 * Collects the SDK version given to init, the platform name, the Android release and the device
 * model into one string of the form version(android;release;model). init stores these values in
 * static fields and logs the string, while getAppInfo only reads the fields, so any value not yet
 * set appears as null.
 */
package com.pingan.core.im.http.util;

import android.os.Build;

import com.pingan.core.im.log.PALog;

/**
 * 程序信息
 * <p/>
 * 格式: SDK版本号(系统名称;系统版本号;设备名称)
 */


public class ApplicationUtil {


    private final static String TAG = "ApplicationUtil";

    /**
     * 版本号
     * SDK版本
     */
    public static String SDK_VERSION;
    /**
     * Android Phone
     */
    public static String SYSTEM_NAME = "android";
    /**
     * Android 版本号
     */
    public static String SYSTEM_VERSION_NAME;
    /**
     * 设备名称
     */
    public static String DEVICE_NAME;


    /**
     * 初始化程序属性
     *
     * @param sdkVersion         Sdk版本号 例如:1.0.3
     */
    public static void init(String sdkVersion) {
        SDK_VERSION = sdkVersion;
        SYSTEM_VERSION_NAME = getSystemVersionName();
        DEVICE_NAME = getDeviceName();
        // For example, init("1.0.3") logs 1.0.3(android;release;model), with the device's own
        // release and model filled in.
        PALog.v(TAG, "应用信息:" + getAppInfo());
    }

    public static String getAppInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(SDK_VERSION);
        sb.append("(");
        sb.append(SYSTEM_NAME);
        sb.append(";");
        sb.append(SYSTEM_VERSION_NAME);
        sb.append(";");
        sb.append(DEVICE_NAME);
        sb.append(")");
        return sb.toString();
    }


    /**
     * 获取Android的系统版本号 例如 2.3.1
     *
     * @return
     */
    public static String getSystemVersionName() {
        String release = Build.VERSION.RELEASE;
        // Appending "" turns a null release into the text "null" instead of returning null.
        return release + "";
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName() {
        String release = Build.MODEL;
        return release + "";
    }
}
