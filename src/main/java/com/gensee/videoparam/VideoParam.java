/*
 * Plain mutable holder for frame size, frame rate, camera index and send format. The four-argument
 * constructor sets size, rate and camera, while fmt, bitCount and rotate keep their defaults.
 */
package com.gensee.videoparam;

/**
 * 本地视频采集/发送参数：宽高、帧率、摄像头序号；发送时 fmt 为像素格式，bitCount 位深，rotate 旋转角度。
 * 字段由 AbsVideoBase.onVideoData 逐个传给底层
 */
public class VideoParam {
	/** 像素格式：NV21（摄像头预览） */
	public static final int FMT_NV21 = 17;
	/** 像素格式：YV12 */
	public static final int FMT_YV12 = 0x32315659;

	public int width;
	public int height;
	public int fps = 15;
	public int cameraId = -1;
	public int fmt = FMT_NV21;
	/**
	 * The default of 12 fits the default NV21 format, which uses 12 bits per pixel.
	 */
	public int bitCount = 12;
	public int rotate = 0;

	public VideoParam() {
	}

	public VideoParam(int width, int height, int fps, int cameraId) {
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.cameraId = cameraId;
	}

	@Override
	public String toString() {
		return "VideoParam [width=" + width + ", height=" + height + ", fps=" + fps + ", cameraId=" + cameraId
				+ ", fmt=" + fmt + ", rotate=" + rotate + "]";
	}
}
