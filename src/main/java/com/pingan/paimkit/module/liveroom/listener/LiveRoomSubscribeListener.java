/*
 * Callback reporting a boolean outcome through onFinish, with errors through the inherited
 * BaseListener method.
 */
package com.pingan.paimkit.module.liveroom.listener;

public interface LiveRoomSubscribeListener extends BaseListener {

    void onFinish(boolean subscribe);
}
