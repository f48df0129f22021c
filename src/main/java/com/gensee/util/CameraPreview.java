/*
 * Shows a Camera's preview on this SurfaceView. The constructor registers for surface callbacks
 * and rotates the display by 90 degrees in portrait. surfaceChanged then restarts the preview with
 * the frame callback and asks for one autofocus. The camera belongs to the caller: nothing here
 * opens or releases it, and surfaceDestroyed does nothing.
 */
package com.gensee.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gensee.utils.GenseeLog;

/**
 * 扫码用的摄像头预览：Surface 可用时开始预览（竖屏时旋转 90 度），预览帧交给 previewCallback，
 * 开始后自动对焦一次，对焦结果交给 autoFocusCallback（由它决定是否继续对焦）
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Activity activity, Camera camera, Camera.PreviewCallback previewCb,
			Camera.AutoFocusCallback autoFocusCb) {
		super(activity);
		this.camera = camera;
		this.previewCallback = previewCb;
		this.autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
		if (DisplayUtils.getScreenOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
			camera.setDisplayOrientation(90);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			GenseeLog.w(TAG, "surfaceCreated " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// With no surface there is nothing to draw into, so the preview is left as it is.
		if (null == holder.getSurface()) {
			return;
		}
		try {
			// Stopping first lets each size or format change restart the preview from a known
			// state.
			camera.stopPreview();
		} catch (Exception e) {
			// 预览还没开始
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			GenseeLog.w(TAG, "surfaceChanged " + e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
