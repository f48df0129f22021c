/*
 * Callback signalling success without data, or failure with a LiveRoomProcessResult that describes
 * it.
 */
package com.pingan.paimkit.module.liveroom.listener;

import com.pingan.paimkit.module.liveroom.bean.LiveRoomProcessResult;

public interface LiveRoomInfoListener {

	void onExecuteSuccess();
	void onExecuteError(LiveRoomProcessResult livePushError);
	
	
}
