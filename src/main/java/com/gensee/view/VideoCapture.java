package com.gensee.view;

import android.content.Context;
import android.hardware.Camera;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;

/**
 * 视频采集基类：addData 收到一帧后交给 sendValidData（送视频模块或硬编码器）
 */
public abstract class VideoCapture {

	protected CaptureCallBack captureCallBack;
	protected Camera.CameraInfo cameraInfo;
	/** 视图方向，见 ILocalVideoView.getOrientation */
	protected int orientation;
	protected VideoParam videoParam;
	protected VideoParam mSendVideoParam;
	protected IVideoCoreInterface iVideoCoreInterface;
	protected boolean isHardEncoded;
	protected VideoHardEncoded mVideoHardEncoded;

	public void setCaptureCallBack(CaptureCallBack captureCallBack) {
		this.captureCallBack = captureCallBack;
	}

	public void setVideoCore(IVideoCoreInterface core) {
		iVideoCoreInterface = core;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/** 硬编码：打开时用 MediaCodec 编码后再送出 */
	public void setHardEncode(boolean hardEncoded, VideoHardEncoded encoder) {
		isHardEncoded = hardEncoded;
		mVideoHardEncoded = encoder;
	}

	public void addData(byte[] data, int width, int height) {
		if (null != data) {
			sendValidData(new VideoData(data, width, height));
		}
	}

	protected abstract void sendValidData(VideoData videoData);

	/**
	 * 一帧数据
	 */
	public static class VideoData {
		private final byte[] data;
		private final int width;
		private final int height;

		public VideoData(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		public byte[] getData() {
			return data;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * 采集端回调视图
	 */
	public interface CaptureCallBack {
		Context getContext();

		void onCameraInfo(Camera camera, Camera.CameraInfo info, int orientation);

		void onPreviewSize(int width, int height);

		void onCameraOpen(boolean success);
	}
}
