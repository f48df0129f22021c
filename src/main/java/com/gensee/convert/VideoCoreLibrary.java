/*
 * Converts RGB pixels, given as packed ints or as R,G,B,A bytes, into one YV12 buffer using the
 * BT.601 integer formulas. Alpha is ignored, and each 2x2 block takes its chroma from its top-left
 * pixel.
 */
package com.gensee.convert;

/**
 * 像素格式转换：RGBA 转 YV12（Y 平面后接 V、U 平面，各为 1/4 大小）
 */
public class VideoCoreLibrary {

	/** rgba 为 int 像素（0xAARRGGBB） */
	public static void RGBAtoYV12(int[] rgba, int width, int height, byte[] yv12) {
		convert(rgba, null, width, height, yv12);
	}

	/** rgba 为按 R、G、B、A 排列的字节 */
	public static void RGBABYTEtoYV12(byte[] rgba, int width, int height, byte[] yv12) {
		convert(null, rgba, width, height, yv12);
	}

	private static void convert(int[] argb, byte[] rgba, int width, int height, byte[] out) {
		int frame = width * height;
		int vIndex = frame;
		// Example: for a 4x2 frame, Y fills 0-7, V fills 8-9 and U fills 10-11, so for even sizes
		// out needs width*height*3/2 bytes.
		int uIndex = frame + frame / 4;
		int cw = width / 2;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int p = j * width + i;
				int r, g, b;
				if (null != argb) {
					r = (argb[p] >> 16) & 0xff;
					g = (argb[p] >> 8) & 0xff;
					b = argb[p] & 0xff;
				} else {
					r = rgba[p * 4] & 0xff;
					g = rgba[p * 4 + 1] & 0xff;
					b = rgba[p * 4 + 2] & 0xff;
				}
				// White (255,255,255) gives Y 235.
				out[p] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((j & 1) == 0 && (i & 1) == 0) {
					int c = (j / 2) * cw + i / 2;
					out[vIndex + c] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					out[uIndex + c] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
