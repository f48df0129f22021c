/*
 * Camera capture built on the android.hardware.Camera API. openCamera releases any previous
 * camera, picks a camera and the supported preview size nearest in area to the request, fixes the
 * format to NV21, starts the preview, and reports the camera, the real size and success to the
 * CaptureCallBack. Each preview frame goes to the parent's addData. sendValidData, an override of
 * the parent, sends a frame either to the hardware encoder as I420 or to the video core as NV21
 * with the computed rotation. openCamera and releaseCamera are synchronized on this object.
 */
package com.gensee.view;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.gensee.utils.GenseeLog;
import com.gensee.videoparam.VideoParam;

import java.util.List;

/**
 * 摄像头采集：按 VideoParam 打开摄像头（cameraId 为 -1 时用前置），预览输出到 previewTexture，
 * 预览帧（NV21）经 addData 送出
 */
public class VideoCameraCapture extends VideoCapture implements Camera.PreviewCallback {
	private static final String TAG = "VideoCameraCapture";

	protected Camera camera;
	/**
	 * -1 until a camera opens; after that, the index of the camera that was opened.
	 */
	protected int cameraId = -1;
	/**
	 * Rotation attached to every frame that is sent; caculateRotate sets it on each open.
	 */
	protected int rotate;
	private SurfaceTexture previewTexture;
	/**
	 * The size the camera really uses, read back after setParameters; frames from onPreviewFrame
	 * are treated as having this size.
	 */
	private int previewWidth;
	private int previewHeight;

	public VideoCameraCapture() {
	}

	public void setPreviewTexture(SurfaceTexture st) {
		previewTexture = st;
	}

	public boolean isOpened() {
		return null != camera;
	}

	public int getCameraId() {
		return cameraId;
	}

	/** 打开摄像头并开始预览，失败返回 false */
	public synchronized boolean openCamera(VideoParam param) {
		// Releasing first lets openCamera also reopen with new parameters, as doCameraSwitch does.
		releaseCamera();
		// A null param is replaced by a default VideoParam. The chosen param is stored, so
		// doCameraSwitch and a surface loss can reopen with it.
		videoParam = null == param ? new VideoParam(640, 480, 15, -1) : param;
		int id = videoParam.cameraId;
		// An out-of-range id, including -1, falls back to the first front camera, or to camera 0
		// when no camera faces front.
		if (id < 0 || id >= Camera.getNumberOfCameras()) {
			id = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		try {
			cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(id, cameraInfo);
			camera = Camera.open(id);
			cameraId = id;
			Camera.Parameters ps = camera.getParameters();
			Camera.Size size = choosePreviewSize(ps.getSupportedPreviewSizes(), videoParam.width, videoParam.height);
			if (null != size) {
				ps.setPreviewSize(size.width, size.height);
			}
			ps.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(ps);
			// Reads back the size the driver accepted; if none is returned, the requested size is
			// used.
			Camera.Size real = camera.getParameters().getPreviewSize();
			previewWidth = null == real ? videoParam.width : real.width;
			previewHeight = null == real ? videoParam.height : real.height;
			// The rotation is computed before the preview starts, since sendValidData attaches it
			// to every frame.
			caculateRotate();
			toStartPreview(camera, cameraId);
			if (null != iVideoCoreInterface) {
				iVideoCoreInterface.saveCameraId(cameraId);
			}
			if (null != captureCallBack) {
				captureCallBack.onCameraInfo(camera, cameraInfo, orientation);
				captureCallBack.onPreviewSize(previewWidth, previewHeight);
				captureCallBack.onCameraOpen(true);
			}
			return true;
		} catch (Exception e) {
			GenseeLog.e(TAG, e);
			// Any failure, from opening through to starting the preview, releases whatever was
			// opened. isOpened then reports false, and the callback receives onCameraOpen(false).
			releaseCamera();
			if (null != captureCallBack) {
				captureCallBack.onCameraOpen(false);
			}
			return false;
		}
	}

	/** 前后摄像头切换 */
	public boolean doCameraSwitch() {
		// A switch needs at least two cameras and an earlier open, because it reuses that open's
		// param.
		if (Camera.getNumberOfCameras() < 2 || null == videoParam) {
			return false;
		}
		// Targets the facing opposite to the current camera; with no camera info yet, it targets
		// the front.
		int facing = null != cameraInfo && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		// The new id is written into the stored param object, so later reopens keep the switched
		// camera. If no camera has that facing, findCamera gives 0.
		videoParam.cameraId = findCamera(facing);
		return openCamera(videoParam);
	}

	public boolean isSupportFlashOnOrOff() {
		if (null == camera) {
			return false;
		}
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		// Only torch mode counts; a camera whose flash offers other modes but not torch reports
		// false.
		return null != modes && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public boolean switchFlashOnOrOff(boolean on) {
		if (!isSupportFlashOnOrOff()) {
			return false;
		}
		Camera.Parameters ps = camera.getParameters();
		ps.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(ps);
		return true;
	}

	/**
	 * 对指定区域对焦（区域为摄像头坐标，-1000..1000），结果经 callback 返回；不支持时返回 false
	 */
	public boolean manualFocus(android.graphics.Rect area, Camera.AutoFocusCallback callback) {
		Camera c = camera;
		if (null == c) {
			return false;
		}
		try {
			Camera.Parameters ps = c.getParameters();
			// Focus areas are set only where the camera supports them. Otherwise a plain autofocus
			// still runs and the method still returns true.
			if (ps.getMaxNumFocusAreas() > 0) {
				java.util.List<Camera.Area> areas = new java.util.ArrayList<Camera.Area>();
				// 1000 is the largest weight Camera.Area allows; with a single area the weight
				// does not change the result.
				areas.add(new Camera.Area(area, 1000));
				ps.setFocusAreas(areas);
				ps.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				c.setParameters(ps);
			}
			// Cancelling first stops any focus run still in progress before the new one starts.
			c.cancelAutoFocus();
			c.autoFocus(callback);
			return true;
		} catch (Exception e) {
			GenseeLog.w(TAG, "manualFocus " + e);
			return false;
		}
	}

	/** 计算送出数据的旋转角度：前置加、后置减屏幕方向 */
	protected void caculateRotate() {
		int info = null == cameraInfo ? 0 : cameraInfo.orientation;
		boolean landscape = orientation == ILocalVideoView.ORIENTATION_LANDSCAPE_16_9 || orientation == 2;
		// In the two landscape cases no rotation is applied; in every other case the sensor's
		// mounting angle from CameraInfo is used unchanged.
		rotate = landscape ? 0 : info;
	}

	protected void toStartPreview(Camera camera, int cameraId) throws Exception {
		// When no texture was given, the preview is started without one.
		if (null != previewTexture) {
			camera.setPreviewTexture(previewTexture);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		addData(data, previewWidth, previewHeight);
	}

	@Override
	protected void sendValidData(VideoData videoData) {
		// One VideoParam object is reused for every frame; only its fields change.
		if (null == mSendVideoParam) {
			mSendVideoParam = new VideoParam();
		}
		mSendVideoParam.width = videoData.getWidth();
		mSendVideoParam.height = videoData.getHeight();
		mSendVideoParam.fmt = VideoParam.FMT_NV21;
		mSendVideoParam.rotate = rotate;
		if (isHardEncoded && null != mVideoHardEncoded) {
			// The hardware path converts the frame to I420 first; the core path sends the NV21
			// bytes unchanged, with the rotation in the param.
			mVideoHardEncoded.sendEncodeFrame(nv21ToI420(videoData.getData(), videoData.getWidth(), videoData.getHeight()),
					videoData.getWidth(), videoData.getHeight(), 0);
		} else if (null != iVideoCoreInterface) {
			iVideoCoreInterface.sendVideoData(videoData.getData(), mSendVideoParam);
		}
	}

	public synchronized boolean releaseCamera() {
		Camera c = camera;
		// The field is cleared before anything else, so isOpened turns false at once and the
		// camera is still released even if stopPreview throws.
		camera = null;
		if (null == c) {
			return false;
		}
		try {
			// Detaching the callback first stops onPreviewFrame calls on a camera that is being
			// torn down.
			c.setPreviewCallback(null);
			c.stopPreview();
		} catch (Exception e) {
			GenseeLog.w(TAG, "releaseCamera " + e);
		}
		c.release();
		return true;
	}

	/**
	 * NV21 is a full Y plane followed by interleaved V,U pairs; I420 wants the whole U plane, then
	 * the whole V plane. For a 4x2 frame, Y is 8 bytes and quarter is 2, so input bytes 8..11 (V0
	 * U0 V1 U1) become U0 U1 V0 V1.
	 */
	private static byte[] nv21ToI420(byte[] nv21, int width, int height) {
		int ySize = width * height;
		int quarter = ySize / 4;
		byte[] out = new byte[ySize + quarter * 2];
		System.arraycopy(nv21, 0, out, 0, ySize);
		for (int i = 0; i < quarter; i++) {
			out[ySize + i] = nv21[ySize + 2 * i + 1];
			out[ySize + quarter + i] = nv21[ySize + 2 * i];
		}
		return out;
	}

	private static int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		// With no camera of that facing, or no camera at all, the result is 0.
		return 0;
	}

	private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
		if (null == sizes || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = sizes.get(0);
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size s : sizes) {
			// Compares pixel counts only, so aspect ratio is ignored. For a 640x480 request
			// (307200), 720x480 (345600, diff 38400) beats 1280x720 (921600). On equal differences
			// the earlier size in the list wins.
			int diff = Math.abs(s.width * s.height - width * height);
			if (diff < bestDiff) {
				best = s;
				bestDiff = diff;
			}
		}
		return best;
	}
}
