/*
 * Sink for raw video frame bytes with their pixel width and height.
 */
package com.gensee.media;

/**
 * 显示远端视频帧的视图（帧为 I420）
 */
public interface IVideoIndication {
	void onReceiveFrame(byte[] data, int width, int height);
}
