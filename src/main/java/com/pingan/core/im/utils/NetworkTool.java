/*
 * Reads the active network from ConnectivityManager to report availability, connection state and a
 * coarse network type, and builds a proxy address from the http.proxyHost and http.proxyPort
 * system properties. A null context or a missing service counts as no network, so the checks then
 * return false or NONE.
 */
package com.pingan.core.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pingan.core.im.AppGlobal;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * 网络状态工具
 */
public class NetworkTool {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * 是否已连上网络
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static NetType netType() {
        // Takes the application context from AppGlobal, so callers need not pass one.
        NetworkInfo info = activeNetwork(AppGlobal.getInstance().getApplicationContext());
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi, including Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    /**
     * 系统设置的 HTTP 代理地址，没有时返回 null
     */
    public static SocketAddress newProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return null;
        }
        try {
            // A port that is not a number, or is outside 0 to 65535, throws here and yields null,
            // the same as a missing setting.
            return new InetSocketAddress(host, Integer.parseInt(port));
        } catch (Exception e) {
            return null;
        }
    }
}
