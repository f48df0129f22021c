/*
 * Carries the optional settings handed to the routine when it is created: phone support,
 * server-side recording, the local video cap and the file-share limits. Each field starts at the
 * default shown below and is read through a getter. Only the video size is set as a pair, through
 * setVideoMaxSize.
 */
package com.gensee.routine;

/**
 * 创建底层 routine 时的附加参数，在 createRTRoutine 任务中传给底层
 */
public class ExtraInitParam {
	private boolean enablePhoneSupport = false;
	private boolean autoRecordOnServer = false;
	/**
	 * The video defaults are 640x480 at 15 frames per second, with automatic frame rate switched
	 * on.
	 */
	private int videoMaxWidth = 640;
	private int videoMaxHeight = 480;
	private int videoMaxFps = 15;
	private boolean videoAutoFps = true;
	/**
	 * The default file-share limits are 10 files of at most 20 * 1024 * 1024 = 20971520 bytes
	 * each; an int can hold sizes up to 2147483647 bytes.
	 */
	private int fileshareMaxFileQuantity = 10;
	/** 单个文件最大字节数 */
	private int fileshareMaxSizePerFile = 20 * 1024 * 1024;

	public boolean isEnablePhoneSupport() {
		return enablePhoneSupport;
	}

	public void setEnablePhoneSupport(boolean enablePhoneSupport) {
		this.enablePhoneSupport = enablePhoneSupport;
	}

	public boolean isAutoRecordOnServer() {
		return autoRecordOnServer;
	}

	public void setAutoRecordOnServer(boolean autoRecordOnServer) {
		this.autoRecordOnServer = autoRecordOnServer;
	}

	public int getVideoMaxWidth() {
		return videoMaxWidth;
	}

	public int getVideoMaxHeight() {
		return videoMaxHeight;
	}

	public void setVideoMaxSize(int width, int height) {
		videoMaxWidth = width;
		videoMaxHeight = height;
	}

	public int getVideoMaxFps() {
		return videoMaxFps;
	}

	public void setVideoMaxFps(int videoMaxFps) {
		this.videoMaxFps = videoMaxFps;
	}

	public boolean isVideoAutoFps() {
		return videoAutoFps;
	}

	public void setVideoAutoFps(boolean videoAutoFps) {
		this.videoAutoFps = videoAutoFps;
	}

	public int getFileshareMaxFileQuantity() {
		return fileshareMaxFileQuantity;
	}

	public void setFileshareMaxFileQuantity(int fileshareMaxFileQuantity) {
		this.fileshareMaxFileQuantity = fileshareMaxFileQuantity;
	}

	public int getFileshareMaxSizePerFile() {
		return fileshareMaxSizePerFile;
	}

	public void setFileshareMaxSizePerFile(int fileshareMaxSizePerFile) {
		this.fileshareMaxSizePerFile = fileshareMaxSizePerFile;
	}
}
