/*
 * Callback that delivers a LiveRoomInfo on success; errors arrive through the inherited
 * BaseListener code and message.
 */
package com.pingan.paimkit.module.liveroom.listener;

import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;

public interface LiveRoomGetInfoListener extends BaseListener {

    void onExecuteSuccess(LiveRoomInfo info);
}
