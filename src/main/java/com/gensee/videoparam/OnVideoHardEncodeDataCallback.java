/*
 * Receives hardware encoder output together with its VideoParam.
 */
package com.gensee.videoparam;

/**
 * 硬编码器输出回调
 */
public interface OnVideoHardEncodeDataCallback {
	void onVideoHardEncodeData(byte[] data, VideoParam videoParam);
}
