/*
 * Downscales an image file on a worker thread and writes it as a JPEG at quality 100 to a target
 * path. A bounds-only decode reads the dimensions, and a ratio derived from the scale sets the
 * decoder's subsampling. createScaledBitmap then sizes the result to the source size divided by
 * that ratio, and the listener gets an empty string or an ErrorResponse.
 */
package com.pingan.iobs.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

import java.io.IOException;
import java.io.FileOutputStream;

final class ImageCompressTask implements Runnable {

	final String sourcePath;
	final float scale;
	final String targetPath;
	final Listener listener;

	ImageCompressTask(String source, float percent, String target, Listener listener) {
		this.sourcePath = source;
		this.scale = percent;
		this.targetPath = target;
		this.listener = listener;
	}

	@Override
	public final void run() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the width and height into opts, without loading pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, opts);
		opts.inJustDecodeBounds = false;
		float outWidth = opts.outWidth;
		float outHeight = opts.outHeight;
		float heightPoint = outHeight * scale;// 预定高度
		float widthPoint = outWidth * scale;// 预定宽度

		float zoom = 1.0f;

		// For example, 4000x3000 at scale 0.5 gives widthPoint 2000 and zoom 2, so the output is
		// 2000x1500; square images take the last branch.
		if (outWidth > outHeight && outWidth > widthPoint) {
			// 如果宽度大的话根据宽度固定大小缩放
			zoom = outWidth / widthPoint;
		} else if (outWidth < outHeight && outHeight > heightPoint) {
			// 如果高度高的话根据高度固定大小缩放
			zoom = outHeight / heightPoint;
		} else {
			zoom = outWidth / widthPoint;
		}

		// A negative scale makes the ratio negative, which falls back to 1.
		if (zoom <= 0) {
			zoom = 1;
		}
		Log.i("GIovn", heightPoint + "  " + widthPoint + " " + zoom);
		opts.inSampleSize = (int) zoom;
		Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
		if (bitmap == null) {
			listener.onError(new ErrorResponse("Unable to decode image: " + sourcePath));
			return;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (outWidth / zoom), (int) (outHeight / zoom), true);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(targetPath);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(new ErrorResponse(e.getMessage()));
			return;
		}
		listener.onSuccess("");// succeed!
	}
}
