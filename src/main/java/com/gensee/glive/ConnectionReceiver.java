/*
 * Turns connectivity broadcasts into one of five network codes and passes the code to the
 * receiving context, if that context implements OnNetSwitchListener. getNetType is static, so it
 * can also be called directly without a broadcast.
 */
package com.gensee.glive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络变化广播：把新的网络类型交给注册它的页面（实现 OnNetSwitchListener 时）。
 */
public class ConnectionReceiver extends BroadcastReceiver {

    /** 网络类型：1 2G，2 3G，3 4G，4 WIFI（及其它不计流量的网络），5 无网络 */
    public static final int NET_2G = 1;
    public static final int NET_3G = 2;
    public static final int NET_4G = 3;
    public static final int NET_WIFI = 4;
    public static final int NET_NONE = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a receiver registered with registerReceiver, this is the context that registered it,
        // so an activity implementing the listener gets the callback; any other context is
        // ignored.
        if (context instanceof OnNetSwitchListener) {
            ((OnNetSwitchListener) context).onSwitchMobile(getNetType(context));
        }
    }

    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing or disconnected network both map to NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type that is not mobile, Ethernet for example, counts as NET_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_4G;
            // Every other mobile subtype counts as 3G, including UMTS, HSPA and unknown ones; for
            // example, a mobile HSPA link returns 2.
            default:
                return NET_3G;
        }
    }

    public interface OnNetSwitchListener {
        /** @param type 见 getNetType */
        void onSwitchMobile(int type);
    }
}
