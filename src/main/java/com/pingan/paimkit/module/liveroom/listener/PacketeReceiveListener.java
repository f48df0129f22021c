/*
 * Single-method callback, reflashLiveRoom, which takes no arguments and returns nothing.
 */
package com.pingan.paimkit.module.liveroom.listener;

public interface PacketeReceiveListener {

    public void reflashLiveRoom();
}
