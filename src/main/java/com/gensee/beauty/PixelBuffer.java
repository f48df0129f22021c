/*
 * Owns the ARGB array at output size and has the attached renderer paint into it. getBitmap
 * returns the same array on every call, so the next draw overwrites it.
 */
package com.gensee.beauty;

/**
 * 离屏画布：按输出宽高保存一帧 ARGB，getBitmap 让渲染器画入并返回像素
 */
public class PixelBuffer {
	private GPUImageRenderer renderer;
	private int width;
	private int height;
	private int[] pixels;

	public PixelBuffer(int width, int height) {
		updateElgSurface(width, height);
	}

	public void setRenderer(GPUImageRenderer renderer) {
		this.renderer = renderer;
	}

	/** 换成新的输出尺寸 */
	public void updateElgSurface(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	public void releaseEglSurface() {
		pixels = null;
	}

	/** 渲染一帧，返回 width x height 的 ARGB 像素 */
	public int[] getBitmap() {
		// After releaseEglSurface or destroy, the array is rebuilt at the last size. With no
		// renderer it is returned undrawn.
		if (null == pixels) {
			pixels = new int[width * height];
		}
		if (null != renderer) {
			renderer.draw(pixels, width, height);
		}
		return pixels;
	}

	public void destroy() {
		pixels = null;
		renderer = null;
	}
}
