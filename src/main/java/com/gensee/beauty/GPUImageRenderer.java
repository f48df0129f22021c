/*
 * Converts the latest NV21 camera frame into an ARGB image at the requested output size, all on
 * the CPU. Callers set the input size, allocate the frame buffer with initCameraFrameBuffer, and
 * hand in frames with setYuvData. They then call draw, which does nothing until all of these are
 * in place. For each output pixel, draw undoes the centring and scale, applies the flips, and maps
 * back through the rotation into the source frame. It optionally brightens that pixel, then blends
 * the logo from the shared Filter on top. The buffer, the NV21 array and draw all share the
 * renderer's lock.
 */
package com.gensee.beauty;

import com.gensee.beauty.filter.FilterSetting;
import com.gensee.beauty.filter.utils.Rotation;

/**
 * 把 NV21 帧渲染成输出尺寸的 ARGB：先旋转、翻转，再按 ScaleType 缩放到输出，
 * 美颜打开时提亮并柔化，最后叠加台标
 */
public class GPUImageRenderer {

	/**
	 * CENTER_CROP fills the whole output and trims what overflows. CENTER_INSIDE shows the whole
	 * image and leaves black bars, as chosen by the scale in draw.
	 */
	public enum ScaleType {
		CENTER_INSIDE, CENTER_CROP
	}

	/**
	 * Shared with FilterSetting and also used as the lock while the logo fields are read.
	 */
	private final FilterSetting.Filter filter;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private Rotation rotation = Rotation.NORMAL;
	private boolean flipHorizontal;
	private boolean flipVertical;
	private int imageWidth;
	private int imageHeight;
	private byte[] yuv;
	private int[] frame;

	public GPUImageRenderer(FilterSetting.Filter filter) {
		this.filter = filter;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		// A null rotation becomes NORMAL, so the switch in draw never sees null, which would
		// throw.
		this.rotation = null == rotation ? Rotation.NORMAL : rotation;
		setFlipHorizontalAndVertical(flipHorizontal, flipVertical);
	}

	public void setFlipHorizontalAndVertical(boolean flipHorizontal, boolean flipVertical) {
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public void setImageWH(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	/** 按输入尺寸准备帧缓冲 */
	public synchronized void initCameraFrameBuffer(int width, int height) {
		// Must hold at least imageWidth*imageHeight entries, because nv21ToArgb fills that many
		// and the sizes are set separately through setImageWH.
		frame = new int[width * height];
	}

	public synchronized void destroyCameraFrameBuffer() {
		frame = null;
	}

	public void onInputSizeChanged(int width, int height) {
		setImageWH(width, height);
	}

	public synchronized void setYuvData(byte[] nv21) {
		// Only the reference is kept, and the array is decoded at the next draw.
		yuv = nv21;
	}

	/** 渲染当前帧到 out（outWidth x outHeight） */
	public synchronized void draw(int[] out, int outWidth, int outHeight) {
		int w = imageWidth, h = imageHeight;
		// Leaves out untouched when there is no frame, no buffer or no valid size. It also does so
		// when there are fewer bytes than a full NV21 frame, which is w*h luma plus w*h/2 chroma,
		// e.g. 460800 for 640x480.
		if (null == yuv || null == frame || w <= 0 || h <= 0 || yuv.length < w * h * 3 / 2) {
			return;
		}
		nv21ToArgb(yuv, w, h, frame);
		boolean swap = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
		// 90 and 270 swap width and height, so 640x480 becomes 480x640.
		int rw = swap ? h : w, rh = swap ? w : h;
		// Example: a rotated 480x640 image into a 360x640 output. CENTER_CROP takes max(0.75, 1) =
		// 1 and ox = -60, trimming 60 columns on each side. CENTER_INSIDE takes 0.75 and oy = 80,
		// leaving 80 black rows at top and bottom.
		float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(outWidth / (float) rw, outHeight / (float) rh)
				: Math.min(outWidth / (float) rw, outHeight / (float) rh);
		float ox = (outWidth - rw * scale) / 2f, oy = (outHeight - rh * scale) / 2f;
		int[] png;
		int pngWidth, pngHeight, pngX, pngY;
		// 台标一帧只取一次，且与 FilterSetting.resolveVideoDataPng 同锁，像素与宽高位置总是同一套
		synchronized (filter) {
			png = filter.pngPixels;
			pngWidth = filter.pngWidth;
			pngHeight = filter.pngHeight;
			pngX = filter.pngX;
			pngY = filter.pngY;
		}
		for (int y = 0; y < outHeight; y++) {
			for (int x = 0; x < outWidth; x++) {
				// Inverse mapping from the output pixel to rotated-image coordinates. Points
				// outside the image stay opaque black.
				int sx = (int) ((x - ox) / scale), sy = (int) ((y - oy) / scale);
				int c = 0xff000000;
				if (sx >= 0 && sy >= 0 && sx < rw && sy < rh) {
					// Flips are applied in rotated space, so they mirror the image as it appears
					// on the output.
					if (flipHorizontal) {
						sx = rw - 1 - sx;
					}
					if (flipVertical) {
						sy = rh - 1 - sy;
					}
					int px, py;
					// Maps the rotated point back into the unrotated w x h frame. For ROTATION_90,
					// the point (sx, sy) reads source column sy, row h-1-sx.
					switch (rotation) {
					case ROTATION_90:
						px = sy;
						py = h - 1 - sx;
						break;
					case ROTATION_180:
						px = w - 1 - sx;
						py = h - 1 - sy;
						break;
					case ROTATION_270:
						px = w - 1 - sy;
						py = sx;
						break;
					default:
						px = sx;
						py = sy;
						break;
					}
					c = frame[py * w + px];
					if (filter.beauty) {
						c = beauty(c);
					}
				}
				// The logo position is in output pixels, so the logo is also drawn over black
				// bars.
				if (null != png) {
					int lx = x - pngX, ly = y - pngY;
					if (lx >= 0 && ly >= 0 && lx < pngWidth && ly < pngHeight) {
						c = blend(c, png[ly * pngWidth + lx]);
					}
				}
				out[y * outWidth + x] = c;
			}
		}
	}

	/** 提亮并压低对比 */
	private static int beauty(int c) {
		// Moves each channel one eighth of the way towards 255: 0 becomes 31, 200 becomes 206 and
		// 255 stays 255. Alpha is forced opaque.
		int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
		r = r + ((255 - r) >> 3);
		g = g + ((255 - g) >> 3);
		b = b + ((255 - b) >> 3);
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	private static int blend(int dst, int src) {
		// Mixes by the logo alpha over 255, so a white pixel at alpha 128 over black gives 128.
		// Alpha 0 returns the frame pixel unchanged, and the result is always opaque.
		int a = (src >>> 24) & 0xff;
		if (a == 0) {
			return dst;
		}
		int r = (((src >> 16) & 0xff) * a + ((dst >> 16) & 0xff) * (255 - a)) / 255;
		int g = (((src >> 8) & 0xff) * a + ((dst >> 8) & 0xff) * (255 - a)) / 255;
		int b = ((src & 0xff) * a + (dst & 0xff) * (255 - a)) / 255;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	private static void nv21ToArgb(byte[] yuv, int w, int h, int[] out) {
		// NV21 holds w*h luma bytes, then one interleaved V,U pair per 2x2 block. uvp starts at
		// the chroma line for this row pair and advances on even columns.
		int frameSize = w * h;
		for (int j = 0; j < h; j++) {
			int uvp = frameSize + (j >> 1) * w;
			int u = 0, v = 0;
			for (int i = 0; i < w; i++) {
				int y = Math.max(0, (yuv[j * w + i] & 0xff) - 16);
				if ((i & 1) == 0) {
					v = (yuv[uvp++] & 0xff) - 128;
					u = (yuv[uvp++] & 0xff) - 128;
				}
				// Fixed-point arithmetic with 10 fractional bits, undone by >>10. Luma has its
				// offset of 16 removed and chroma is centred on 128, so Y=16 with U=V=128 gives
				// black.
				int y1192 = 1192 * y;
				int r = clamp((y1192 + 1634 * v) >> 10);
				int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
				int b = clamp((y1192 + 2066 * u) >> 10);
				out[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/**
	 * 摄像头帧到达
	 */
	public interface OnDataPrepareListener {
		/**
		 * The parameters mirror setImageWH and setRotation: a frame together with its size and
		 * orientation.
		 */
		void ontDataPrepare(byte[] data, int width, int height, Rotation rotation, boolean flipHorizontal,
				boolean flipVertical);
	}
}
