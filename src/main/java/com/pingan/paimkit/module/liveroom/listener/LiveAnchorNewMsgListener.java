/*
 * Callback passing a type string and a max-message timestamp string through onUpdate.
 */
package com.pingan.paimkit.module.liveroom.listener;

/**
 * 主播刷新消息时间
 */

public interface LiveAnchorNewMsgListener {

    void onUpdate(String type, String maxMsgTimeStamp);
}
