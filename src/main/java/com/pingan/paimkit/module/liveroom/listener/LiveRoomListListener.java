/*
 * Callback that receives either a list of LiveRoomInfo through onResult or a LiveRoomProcessResult
 * through onError.
 */
package com.pingan.paimkit.module.liveroom.listener;

import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomProcessResult;

import java.util.List;

public interface LiveRoomListListener {

	void onError(LiveRoomProcessResult resultError);
	void onResult(List<LiveRoomInfo> liveroomList);
}
