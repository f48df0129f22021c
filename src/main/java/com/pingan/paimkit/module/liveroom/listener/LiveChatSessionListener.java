/*
 * Callback that delivers a single integer count through onUpdate.
 */
package com.pingan.paimkit.module.liveroom.listener;

/**
 * 直播间消息未读数
 */

public interface LiveChatSessionListener {

    void onUpdate(int unReadNum);
}
