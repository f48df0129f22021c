/*
 * Callback delivering a LiveRoomAnchorInfo on success, or an error notice with no arguments.
 */
package com.pingan.paimkit.module.liveroom.listener;

import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchorInfo;

/**
 * 同步主播信息
 */

public interface LiveRoomAnchorInfoListener {
    void onExecuteSuccess(LiveRoomAnchorInfo info);

    void onExecuteError();
}
