/*
 * Callback receiving max and min long timestamps, the message list and a type string on success,
 * or an int error code on failure.
 */
package com.pingan.paimkit.module.liveroom.listener;

import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;

import java.util.List;

public interface LoadLiveMsgListener {

    void onLoadSuccess(long maxMsgTimeStamp, long minMsgTimeStamp, List<LiveChatBaseMessage> messages, String type);

    void onLoadError(int errorCode);
}
