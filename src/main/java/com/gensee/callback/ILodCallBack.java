/*
 * Receives inserted-playback events: items being added or removed, then start, playing, pause,
 * skip, stop or failure for an item.
 */
package com.gensee.callback;

import com.gensee.routine.LiveodItem;

/**
 * 插播回调
 */
public interface ILodCallBack {

	void onLodAdd(LiveodItem item);

	void onLodRemove(String id);

	void onLodStart(LiveodItem item);

	void onLodPlaying(LiveodItem item);

	void onLodPause(LiveodItem item);

	void onLodSkip(LiveodItem item);

	void onLodStop(LiveodItem item);

	void onLodFailed(String id);
}
