package com.gensee.view.beauty;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

/**
 * 带美颜处理的采集：处理后的画面画到视图的 SurfaceTexture 上
 */
public interface IGSVideoCapture {

	void initTextureRender(SurfaceTexture st, int width, int height);

	void changeSizeTextureRender(int width, int height);

	void releaseTextureRender();

	void releaseGlViewRender();

	/** 台标（叠加在画面上） */
	void setVideoDataPng(Bitmap bitmap);

	/** pngType 位置类型，pngLeft/pngRight 边距（像素），pngAlpha 透明度 0-255 */
	void setVideoDataPng(Bitmap bitmap, int pngType, int pngLeft, int pngRight, int pngAlpha);

	void switchBeauty(boolean enabled);
}
