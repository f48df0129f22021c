/*
 * Start and stop contract for heartbeats, plus the per-beat native callback type.
 */
package com.gensee.heartbeat;

/**
 * 心跳接口
 */
public interface IHeartBeat {

	void startHeartBeat();

	void stopHeartBeat();

	/** 每次心跳回调到底层 */
	interface INativeHeartBeat {
		void nativeHeartBeat();
	}
}
