package com.gensee.app;

/**
 * 运行方式：APK_MODE 为 true 时作为独立应用运行（从直播列表页进入），false 时作为 SDK 被宿主应用调起
 */
public class ConfigApp {
    public static boolean APK_MODE = true;
}
