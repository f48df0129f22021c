/*
 * Callback receiving a map from String keys to int arrays on success; errors use BaseListener's
 * code and message.
 */
package com.pingan.paimkit.module.liveroom.listener;

import java.util.HashMap;

public interface LiveRoomUpdateNumberListener extends BaseListener{

    void onExecuteSuccess(HashMap<String, int[]> map);
}
