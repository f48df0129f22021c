package com.gensee.view.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.gensee.view.LocalTextureVideoView;
import com.gensee.view.VideoCameraCapture;
import com.gensee.view.VideoHardEncoded;
import com.gensee.videoparam.OnVideoHardEncodeDataCallback;
import com.gensee.videoparam.VideoParam;

/**
 * 主播端摄像头视图：采集帧经美颜处理（GSVideoCapture）后画到本视图并送出，可开关美颜、台标、闪光灯、硬编码
 */
public class GSLocalVideoView extends LocalTextureVideoView implements IGSLocalVideoViewImp {

	private boolean hardEncode;

	public GSLocalVideoView(Context context) {
		super(context);
	}

	public GSLocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected VideoCameraCapture createCapture() {
		return new GSVideoCapture(getContext(), this);
	}

	private GSVideoCapture gsCapture() {
		return (GSVideoCapture) capture;
	}

	public void setHardEncode(boolean hardEncode) {
		this.hardEncode = hardEncode;
	}

	@Override
	protected void startCamera(VideoParam param) {
		if (hardEncode && null != param) {
			VideoHardEncoded encoder = new VideoHardEncoded(param.width, param.height, new OnVideoHardEncodeDataCallback() {
				@Override
				public void onVideoHardEncodeData(byte[] data, VideoParam videoParam) {
					if (null != videoCore) {
						videoCore.sendVideoData(data, videoParam);
					}
				}
			});
			capture.setHardEncode(encoder.start(), encoder);
		}
		super.startCamera(param);
	}

	public void setVideoDataPng(Bitmap bitmap, int pngType, int pngLeft, int pngRight, int pngAlpha) {
		gsCapture().setVideoDataPng(bitmap, pngType, pngLeft, pngRight, pngAlpha);
	}

	public void switchBeauty(boolean enabled) {
		gsCapture().switchBeauty(enabled);
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		gsCapture().initTextureRender(st, width, height);
		super.onSurfaceTextureAvailable(st, width, height);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
		gsCapture().changeSizeTextureRender(width, height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		gsCapture().releaseTextureRender();
		return super.onSurfaceTextureDestroyed(st);
	}

	@Override
	public void release() {
		super.release();
		gsCapture().releaseGlViewRender();
	}
}
