package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.PushUtils;

/**
 * Starts the push service again after boot or a network change. Declared disabled; the first
 * successful PushUtils.validateConfig enables it.
 */
public class PushServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushUtils.startPushService(context, context.getPackageName());
    }
}
