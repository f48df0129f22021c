/*
 * Holds the beauty switch and the logo bitmap with its right and top offsets, and turns the logo
 * into pixels plus a position for a given output size. The results go into one Filter that
 * GPUImageRenderer reads while drawing. resolveVideoDataPng must run again after the bitmap,
 * offsets or output size change, because draw only sees the resolved fields.
 */
package com.gensee.beauty.filter;

import android.graphics.Bitmap;

import com.gensee.beauty.GPUImageRenderer;

/**
 * 画面效果设置：美颜开关与台标（位置按输出尺寸换算，resolveVideoDataPng）
 */
public class FilterSetting {
	private final Filter filter = new Filter();
	private GPUImageRenderer renderer;
	private Bitmap png;
	private int offsetX;
	private int offsetY;

	public Filter getFilter() {
		return filter;
	}

	public void setRenderer(GPUImageRenderer renderer) {
		this.renderer = renderer;
	}

	public void setVideoDataPng(Bitmap bitmap) {
		setVideoDataPng(bitmap, 0, 0);
	}

	/** 台标放在右上角，距右边 offsetX、距上边 offsetY 像素 */
	public void setVideoDataPng(Bitmap bitmap, int offsetX, int offsetY) {
		png = bitmap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** 按输出宽高算出台标像素与位置 */
	public synchronized void resolveVideoDataPng(int width, int height) {
		Bitmap b = png;
		if (null == b || width <= 0 || height <= 0) {
			filter.pngPixels = null;
			return;
		}
		// The logo is cut to fit the output, keeping its top-left part.
		int w = Math.min(b.getWidth(), width), h = Math.min(b.getHeight(), height);
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		// 与 GPUImageRenderer.draw 取台标同锁，渲染线程不会拿到新旧混在一起的像素、宽高与位置
		synchronized (filter) {
			filter.pngPixels = px;
			filter.pngWidth = w;
			filter.pngHeight = h;
			// Right-aligned: a 100-wide logo with offsetX 20 on a 640-wide output gets pngX = 520.
			// pngY clamps offsetY so the logo stays inside, e.g. 500 becomes 430 for a 50-high
			// logo on 480 rows.
			filter.pngX = Math.max(0, width - w - offsetX);
			filter.pngY = Math.max(0, Math.min(offsetY, height - h));
		}
	}

	public void switchBeauty(boolean enable) {
		filter.beauty = enable;
	}

	public boolean isBeauty() {
		return filter.beauty;
	}

	public void release() {
		png = null;
		filter.pngPixels = null;
		renderer = null;
	}

	/**
	 * 渲染时使用的效果参数
	 */
	public static class Filter {
		/**
		 * These two are volatile so draw sees changes made on other threads. The size and position
		 * fields rely on the filter lock instead.
		 */
		public volatile boolean beauty;
		public volatile int[] pngPixels;
		public int pngWidth;
		public int pngHeight;
		public int pngX;
		public int pngY;
	}
}
