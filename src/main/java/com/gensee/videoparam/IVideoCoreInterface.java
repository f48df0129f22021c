/*
 * Declares what a local video view needs from the video module: sending captured frames and
 * storing camera choice and capture size.
 */
package com.gensee.videoparam;

import android.content.Context;

/**
 * 本地视频视图回调视频模块：送出采集数据、保存所用摄像头与采集尺寸
 */
public interface IVideoCoreInterface {

	/** 送出一帧，返回底层结果，未在采集时为 -1 */
	int sendVideoData(byte[] data, VideoParam param);

	int getCameraId();

	void saveCameraId(int cameraId);

	void setVideoSize(Context context, int width, int height);
}
