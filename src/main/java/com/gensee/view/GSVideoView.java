/*
 * Draws video on its own SurfaceView canvas. onReceiveFrame converts an I420 frame to ARGB in a
 * reused Bitmap and draws it scaled to fit and centered on black. renderDefault drops the frame
 * and draws the default image resource, or plain black when none is set. The surface callbacks
 * track whether drawing is possible and redraw the last frame or the default when the surface
 * changes. Conversion, drawing and the surface flag share the view's monitor, so a frame draw
 * cannot overlap a redraw from a surface callback.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gensee.media.IVideoIndication;

/**
 * 视频视图：直播时收到 I420 帧（onReceiveFrame）转成图片等比居中画出；点播时其 Surface 交给播放器。
 * 没有画面时显示默认图（setDefaultImg）或黑色
 */
public class GSVideoView extends SurfaceView implements IVideoIndication, SurfaceHolder.Callback {

	/**
	 * While false, draw does nothing, so frames that arrive without a surface are converted but
	 * not shown.
	 */
	private boolean surfaceReady;
	private Bitmap frame;
	/**
	 * Reused pixel buffer, reallocated together with the bitmap only when the frame size changes.
	 */
	private int[] argb;
	/**
	 * A value of 0 means no default image, so renderDefault draws plain black.
	 */
	private int defaultImg;
	private final Rect dst = new Rect();

	public GSVideoView(Context context) {
		this(context, null);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setDefaultImg(int resId) {
		defaultImg = resId;
	}

	@Override
	public void onReceiveFrame(byte[] data, int width, int height) {
		// I420 needs width*height luma bytes plus two quarter-size chroma planes: 640x480 needs
		// 460800 bytes. Shorter buffers are ignored.
		if (null == data || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
			return;
		}
		synchronized (this) {
			if (null == frame || frame.getWidth() != width || frame.getHeight() != height) {
				frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				argb = new int[width * height];
			}
			i420ToArgb(data, width, height, argb);
			frame.setPixels(argb, 0, width, 0, 0, width, height);
			draw(frame);
		}
	}

	/** 清掉画面，显示默认图 */
	public void renderDefault() {
		synchronized (this) {
			frame = null;
			// The resource is decoded again on every call.
			Bitmap def = 0 == defaultImg ? null : BitmapFactory.decodeResource(getResources(), defaultImg);
			draw(def);
		}
	}

	private void draw(Bitmap bmp) {
		if (!surfaceReady) {
			return;
		}
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (null == canvas) {
			return;
		}
		try {
			canvas.drawColor(Color.BLACK);
			if (null != bmp) {
				// The smaller ratio keeps the aspect ratio. A 640x480 frame in a 1080x1920 view
				// gives scale 1.6875, drawn at 1080x810 from top 555.
				float scale = Math.min(getWidth() / (float) bmp.getWidth(), getHeight() / (float) bmp.getHeight());
				int w = (int) (bmp.getWidth() * scale), h = (int) (bmp.getHeight() * scale);
				dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
				canvas.drawBitmap(bmp, null, dst, null);
			}
		} finally {
			// The canvas is posted in finally, so a drawing error cannot leave the surface locked.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/** I420（Y 平面后接 U、V 平面）转 ARGB */
	static void i420ToArgb(byte[] yuv, int width, int height, int[] out) {
		int frameSize = width * height;
		// The U plane follows the Y plane and the V plane follows U; each is a quarter of the
		// frame size.
		int uStart = frameSize, vStart = frameSize + frameSize / 4;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int y = (yuv[j * width + i] & 0xff) - 16;
				// One chroma sample serves each 2x2 block of pixels: pixel (3,5) in a 640-wide
				// frame uses index 2*320+1.
				int c = (j / 2) * (width / 2) + i / 2;
				int u = (yuv[uStart + c] & 0xff) - 128;
				int v = (yuv[vStart + c] & 0xff) - 128;
				// Luma below zero is treated as zero. The shifts by 10 divide by 1024, so the
				// multipliers are fixed-point values, and clamp keeps each channel within 0..255.
				int y1192 = 1192 * Math.max(0, y);
				int r = clamp((y1192 + 1634 * v) >> 10);
				int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
				int b = clamp((y1192 + 2066 * u) >> 10);
				// Alpha is always fully opaque.
				out[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (this) {
			// After a size or format change, the last frame is drawn again, or the default image
			// if there is no frame.
			if (null != frame) {
				draw(frame);
			} else {
				renderDefault();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			// Cleared under the lock, so a draw already in progress finishes first and none starts
			// afterwards.
			surfaceReady = false;
		}
	}
}
