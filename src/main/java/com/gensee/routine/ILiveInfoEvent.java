/*
 * Single-method listener that receives the LiveInfo produced by a live-info request.
 */
package com.gensee.routine;

import com.gensee.entity.LiveInfo;

/**
 * 直播详情（简介、日程、讲师）请求结果
 */
public interface ILiveInfoEvent {
	void onLiveInfo(LiveInfo liveInfo);
}
