/*
 * Camera preview in a TextureView that drives a VideoCameraCapture. open first asks the permission
 * listener, then either starts the camera at once or, if the SurfaceTexture is not ready yet,
 * parks the VideoParam in pendingParam until onSurfaceTextureAvailable. If the surface is
 * destroyed while the camera is open, the camera is released and its param kept, so the next
 * available surface reopens it. Capture callbacks are forwarded to the OnCameraInfoListener, and
 * the preview size also goes to the video core.
 */
package com.gensee.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;

/**
 * 本地摄像头预览视图（TextureView）：open 时检查摄像头权限后打开摄像头，预览画在本视图上，
 * 采集数据送给视频模块；视图还没准备好时等 Surface 可用再打开
 */
public class LocalTextureVideoView extends TextureView implements ILocalVideoView, TextureView.SurfaceTextureListener,
		VideoCapture.CaptureCallBack {

	protected final VideoCameraCapture capture;
	protected IVideoCoreInterface videoCore;
	private int orientation = ORIENTATION_UNCROP;
	/**
	 * Param of an open that is waiting for the surface; null when nothing waits. startCamera and
	 * close both clear it.
	 */
	private VideoParam pendingParam;
	protected SurfaceTexture surfaceTexture;
	private OnCameraPermissionListener onCameraPermissionListener;
	private OnCameraInfoListener onCameraInfoListener;

	public LocalTextureVideoView(Context context) {
		this(context, null);
	}

	public LocalTextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// createCapture runs inside this constructor, so an override in a subclass runs before
		// that subclass's own fields are initialised.
		capture = createCapture();
		capture.setCaptureCallBack(this);
		setSurfaceTextureListener(this);
	}

	protected VideoCameraCapture createCapture() {
		return new VideoCameraCapture();
	}

	public void setOnCameraPermissionListener(OnCameraPermissionListener l) {
		onCameraPermissionListener = l;
	}

	public void setOnCameraInfoListener(OnCameraInfoListener l) {
		onCameraInfoListener = l;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		capture.setOrientation(orientation);
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void setVideoCore(IVideoCoreInterface core) {
		videoCore = core;
		capture.setVideoCore(core);
	}

	@Override
	public void open(VideoParam param, IVideoCoreInterface core) {
		setVideoCore(core);
		OnCameraPermissionListener l = onCameraPermissionListener;
		// With no permission listener, no check is made and the camera opens directly. When the
		// check fails, nothing is left pending, so the caller must call open again once permission
		// is granted.
		if (null != l && l.onCameraPermissionCheck(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			l.onCameraPermission();
			return;
		}
		if (null == surfaceTexture) {
			pendingParam = param;
			return;
		}
		startCamera(param);
	}

	protected void startCamera(VideoParam param) {
		pendingParam = null;
		// The texture has to be handed over before openCamera, because the capture attaches it
		// when it starts the preview.
		capture.setPreviewTexture(surfaceTexture);
		capture.openCamera(param);
	}

	@Override
	public void close() {
		pendingParam = null;
		capture.releaseCamera();
	}

	@Override
	public void release() {
		close();
		videoCore = null;
		// Also detaches the core from the capture, so no further frames are sent to it.
		capture.setVideoCore(null);
	}

	/** 前后摄像头切换 */
	public boolean doCameraSwitch() {
		return capture.doCameraSwitch();
	}

	/**
	 * 点击对焦：x、y 为本视图坐标，结果经 OnCameraInfoListener.onManualFocus 返回
	 */
	public boolean manualFocus(float x, float y) {
		// Before layout the size is zero, so there is no usable point to map and the tap is
		// ignored.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return false;
		}
		// Maps view coordinates to the camera's -1000..1000 area space. For example, a tap at x
		// 540 on a 1080-wide view gives 0, the centre. The 200-unit square around that point is
		// then clipped to the range.
		int cx = (int) (x / getWidth() * 2000 - 1000);
		int cy = (int) (y / getHeight() * 2000 - 1000);
		int r = 100;
		android.graphics.Rect area = new android.graphics.Rect(Math.max(-1000, cx - r), Math.max(-1000, cy - r),
				Math.min(1000, cx + r), Math.min(1000, cy + r));
		return capture.manualFocus(area, new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if (null != onCameraInfoListener) {
					onCameraInfoListener.onManualFocus(success);
				}
			}
		});
	}

	public boolean isSupportFlashOnOrOff() {
		return capture.isSupportFlashOnOrOff();
	}

	public boolean switchFlashOnOrOff(boolean on) {
		return capture.switchFlashOnOrOff(on);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		surfaceTexture = st;
		if (null != pendingParam) {
			startCamera(pendingParam);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		surfaceTexture = null;
		// Keeps the current param so that onSurfaceTextureAvailable can reopen the camera on the
		// new surface.
		if (capture.isOpened()) {
			pendingParam = capture.videoParam;
			capture.releaseCamera();
		}
		// Returning true tells the TextureView to release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture st) {
	}

	@Override
	public void onCameraInfo(Camera camera, Camera.CameraInfo info, int orientation) {
		if (null != onCameraInfoListener) {
			onCameraInfoListener.onCameraInfo(camera, info, orientation);
		}
	}

	@Override
	public void onPreviewSize(int width, int height) {
		if (null != videoCore) {
			// The core is given the preview size the camera actually chose, which can differ from
			// the requested one.
			videoCore.setVideoSize(getContext(), width, height);
		}
		if (null != onCameraInfoListener) {
			onCameraInfoListener.onPreviewSize(width, height);
		}
	}

	@Override
	public void onCameraOpen(boolean success) {
		if (null != onCameraInfoListener) {
			onCameraInfoListener.onCameraOpen(success);
		}
	}
}
