package com.fenrenix.push.service;

import android.content.Context;

import java.util.Map;

/**
 * Gets pass-through messages (title, content and the "ex" fields) before the SDK broadcasts them;
 * returning true means the app consumed the message and no MESSAGE broadcast is sent.
 */
public interface PushReceiverListener {
    boolean onMessage(Context context, String title, String content, Map<String, String> extMap);
}
