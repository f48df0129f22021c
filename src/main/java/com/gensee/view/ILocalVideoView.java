/*
 * Contract for a view that shows the local camera: the caller hands it the video core, opens it
 * with a VideoParam, and later closes or releases it. The two nested listener interfaces let the
 * owner answer the camera permission check and receive camera state such as the preview size and
 * the results of opening and focusing.
 */
package com.gensee.view;

import android.content.Context;
import android.hardware.Camera;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;

/**
 * 本地（摄像头）视频视图：视频模块 open 时打开摄像头并把采集数据送回 IVideoCoreInterface。
 * getOrientation：10 不裁剪，11 竖屏 9:16，12 横屏 16:9，13 竖屏 16:9
 */
public interface ILocalVideoView {
	int ORIENTATION_UNCROP = 10;
	int ORIENTATION_PORTRAIT_9_16 = 11;
	int ORIENTATION_LANDSCAPE_16_9 = 12;
	int ORIENTATION_PORTRAIT_16_9 = 13;

	void setVideoCore(IVideoCoreInterface core);

	void open(VideoParam param, IVideoCoreInterface core);

	void close();

	void release();

	int getOrientation();

	/**
	 * 摄像头权限：打开前检查，未授权时请求
	 */
	interface OnCameraPermissionListener {
		/** 返回 PackageManager.PERMISSION_GRANTED 表示已授权 */
		int onCameraPermissionCheck(Context context, String permission);

		void onCameraPermission();
	}

	/**
	 * 摄像头状态
	 */
	interface OnCameraInfoListener {
		void onCameraInfo(Camera camera, Camera.CameraInfo info, int orientation);

		void onPreviewSize(int width, int height);

		void onCameraOpen(boolean success);

		void onManualFocus(boolean success);
	}
}
