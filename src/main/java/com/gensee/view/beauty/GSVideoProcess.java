package com.gensee.view.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.gensee.videoparam.VideoParam;

/**
 * 摄像头帧处理：NV21 帧按摄像头方向旋转为正向的 I420，美颜打开时提亮，
 * 叠加台标后画到预览 Surface，并经 OnSendDataListener 送出
 */
public class GSVideoProcess {
	private final IGSLocalVideoViewImp view;
	private OnSendDataListener onSendDataListener;
	private Surface displaySurface;
	private int displayWidth;
	private int displayHeight;
	private boolean beauty;
	private boolean frontFacing;
	private int rotateDegree;
	private Bitmap png;
	private int pngType;
	private int pngLeft;
	private int pngRight;
	private final Paint pngPaint = new Paint();
	private Bitmap frame;
	private int[] argb;
	private final Rect dst = new Rect();

	public GSVideoProcess(Context context, IGSLocalVideoViewImp view) {
		this.view = view;
	}

	public void setOnSendDataListener(OnSendDataListener l) {
		onSendDataListener = l;
	}

	/** 摄像头输出的纹理（帧数据走预览回调，这里只保留引用） */
	public void setSurfaceTexture(SurfaceTexture st) {
	}

	public void toStartPreview(VideoParam param) {
	}

	public synchronized void initTextureRender(SurfaceTexture st, int width, int height) {
		releaseTextureRender();
		displaySurface = new Surface(st);
		displayWidth = width;
		displayHeight = height;
	}

	public synchronized void changeSizeTextureRender(int width, int height) {
		displayWidth = width;
		displayHeight = height;
	}

	public synchronized void releaseTextureRender() {
		if (null != displaySurface) {
			displaySurface.release();
			displaySurface = null;
		}
	}

	public void releaseGlViewRender() {
		releaseTextureRender();
	}

	public void setVideoDataPng(Bitmap bitmap) {
		setVideoDataPng(bitmap, 0, 0, 0, 255);
	}

	public synchronized void setVideoDataPng(Bitmap bitmap, int type, int left, int right, int alpha) {
		png = bitmap;
		pngType = type;
		pngLeft = left;
		pngRight = right;
		pngPaint.setAlpha(alpha);
	}

	public void switchBeauty(boolean enabled) {
		beauty = enabled;
	}

	public void caculateRotate(boolean frontFacing, int rotateDegree, int orientation) {
		this.frontFacing = frontFacing;
		this.rotateDegree = ((rotateDegree % 360) + 360) % 360;
	}

	/** 处理一帧 NV21 */
	public void notifyData(byte[] nv21, int width, int height) {
		if (null == nv21 || nv21.length < width * height * 3 / 2) {
			return;
		}
		boolean swap = rotateDegree == 90 || rotateDegree == 270;
		int ow = swap ? height : width, oh = swap ? width : height;
		byte[] out = new byte[ow * oh * 3 / 2];
		rotateNv21ToI420(nv21, width, height, out, rotateDegree, frontFacing);
		if (beauty) {
			for (int i = 0; i < ow * oh; i++) {
				int y = out[i] & 0xff;
				out[i] = (byte) (y + ((255 - y) >> 3));
			}
		}
		draw(out, ow, oh);
		if (null != view) {
			view.onVideoSizeChanged(ow, oh);
		}
		if (null != onSendDataListener) {
			onSendDataListener.onSendData(out, ow, oh);
		}
	}

	static void rotateNv21ToI420(byte[] src, int w, int h, byte[] dst, int degree, boolean mirror) {
		boolean swap = degree == 90 || degree == 270;
		int ow = swap ? h : w, oh = swap ? w : h;
		int frame = w * h;
		int uOut = ow * oh, vOut = uOut + uOut / 4;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sx = mirror ? w - 1 - x : x;
				int[] d = map(sx, y, w, h, degree);
				dst[d[1] * ow + d[0]] = src[y * w + x];
				if ((x & 1) == 0 && (y & 1) == 0) {
					int c = frame + (y / 2) * w + (x & ~1);
					int ci = (d[1] / 2) * (ow / 2) + d[0] / 2;
					if (ci < uOut / 4) {
						dst[vOut + ci] = src[c];
						dst[uOut + ci] = src[c + 1];
					}
				}
			}
		}
	}

	private static int[] map(int x, int y, int w, int h, int degree) {
		switch (degree) {
		case 90:
			return new int[] { h - 1 - y, x };
		case 180:
			return new int[] { w - 1 - x, h - 1 - y };
		case 270:
			return new int[] { y, w - 1 - x };
		default:
			return new int[] { x, y };
		}
	}

	private synchronized void draw(byte[] i420, int w, int h) {
		Surface s = displaySurface;
		if (null == s || !s.isValid()) {
			return;
		}
		if (null == frame || frame.getWidth() != w || frame.getHeight() != h) {
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			argb = new int[w * h];
		}
		int uStart = w * h, vStart = uStart + uStart / 4;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int y = Math.max(0, (i420[j * w + i] & 0xff) - 16) * 1192;
				int c = (j / 2) * (w / 2) + i / 2;
				int u = (i420[uStart + c] & 0xff) - 128, v = (i420[vStart + c] & 0xff) - 128;
				int r = clamp((y + 1634 * v) >> 10), g = clamp((y - 833 * v - 400 * u) >> 10), b = clamp((y + 2066 * u) >> 10);
				argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		frame.setPixels(argb, 0, w, 0, 0, w, h);
		Canvas canvas = null;
		try {
			canvas = s.lockCanvas(null);
			canvas.drawColor(Color.BLACK);
			float scale = Math.min(displayWidth / (float) w, displayHeight / (float) h);
			int dw = (int) (w * scale), dh = (int) (h * scale);
			dst.set((displayWidth - dw) / 2, (displayHeight - dh) / 2, (displayWidth + dw) / 2, (displayHeight + dh) / 2);
			canvas.drawBitmap(frame, null, dst, null);
			if (null != png) {
				int left = pngType == 1 ? dst.right - pngRight - png.getWidth() : dst.left + pngLeft;
				canvas.drawBitmap(png, left, dst.top + pngLeft, pngPaint);
			}
		} catch (Exception e) {
			return;
		} finally {
			if (null != canvas) {
				s.unlockCanvasAndPost(canvas);
			}
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	public void release() {
		releaseTextureRender();
		frame = null;
	}

	/**
	 * 处理后的数据
	 */
	public interface OnSendDataListener {
		void onSendData(byte[] data, int width, int height);
	}
}
