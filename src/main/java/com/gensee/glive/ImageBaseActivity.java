/*
 * Lets a subclass get a photo from the camera or the gallery, shrink it, and save it as a file in
 * the app cache, with the resulting path passed to onPhotoCopy. takePhoto or fromAlbums records
 * the target file name and hands off to AvatarUtil. The result comes back through
 * onActivityResult, which sends request code 2 (the file at AvatarUtil.filePath) or code 3 (the
 * URI in the result intent) to copyPhoto. The name is kept in the saved instance state so it
 * survives the activity being recreated while the other app is in front. copyPhoto works on a
 * background thread, so onPhotoCopy is usually called off the UI thread, and an empty string means
 * failure.
 */
package com.gensee.glive;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.gensee.imgse.AvatarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class ImageBaseActivity extends NetStatusActivity {
	/**
	 * Name of the output file under the cache directory; set by takePhoto or fromAlbums before the
	 * pick and restored in onCreate.
	 */
	private String tmpPhotoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			tmpPhotoName = savedInstanceState.getString("tmpPhotoName");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick gives no callback at all, not even an empty onPhotoCopy.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			switch (requestCode) {
			case 2:
				copyPhoto(AvatarUtil.filePath, tmpPhotoName, requestCode);
				break;

			case 3:
				Uri originalUri = data.getData();
				copyPhoto(originalUri.toString(), tmpPhotoName, requestCode);
				try {
					getContentResolver().openInputStream(originalUri).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			onPhotoCopy("");
		}
	}

	private void copyPhoto(final String filePath, final String tmpName, final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String tmpFilePath = getCacheDir() + File.separator + tmpName;
				BitmapFactory.Options op = null;
				InputStream is = null;
				int iHight = 0;
				int iWidth = 0;
				if (2 == type) {
					op = new BitmapFactory.Options();
					// First pass reads only the image size, without allocating pixels, so the
					// sample size can be chosen.
					op.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, op);
					iHight = op.outHeight;
					iWidth = op.outWidth;
				} else {
					try {
						op = new BitmapFactory.Options();
						op.inJustDecodeBounds = true;
						is = getContentResolver().openInputStream(Uri.parse(filePath));
						BitmapFactory.decodeStream(is, null, op);
						is.close();
						iHight = op.outHeight;
						iWidth = op.outWidth;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Zero or negative dimensions mean the source could not be decoded.
				if (iWidth <= 0 || iHight <= 0) {
					onPhotoCopy("");
					return;
				}
				// downsample images larger than about 512000 pixels
				int be = 1;
				int scale = iHight * iWidth;
				float scaleReduction = 1;
				// Example: 2000x1500 is 3,000,000 pixels, 3000000/512000 ≈ 5.86, its square root ≈
				// 2.42, so be = 3. At or under the threshold scaleReduction stays 1, so be is
				// still 2.
				if (scale > 1024 * 500) {
					scaleReduction = (float) Math.sqrt(scale / (1024 * 500f));
				}
				be = (int) (scaleReduction + 1f);
				op.inJustDecodeBounds = false;
				op.inSampleSize = be;
				Bitmap avataBitmap = null;
				if (2 == type) {
					avataBitmap = BitmapFactory.decodeFile(filePath, op);
				} else {
					try {
						is = getContentResolver().openInputStream(Uri.parse(filePath));
						avataBitmap = BitmapFactory.decodeStream(is, null, op);
						is.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (avataBitmap == null) {
					onPhotoCopy("");
				} else {
					AvatarUtil.saveBitmap(avataBitmap, tmpFilePath);
					// Pixel memory is freed once the bitmap has been written to tmpFilePath.
					avataBitmap.recycle();
					onPhotoCopy(tmpFilePath);
				}
			}
		}).start();
	}

	/**
	 * Looks up the MediaStore DATA path for the URI and returns the file name up to its first dot,
	 * e.g. "IMG_01.jpg" gives "IMG_01" and "a.b.png" gives "a".
	 */
	protected String getFileName(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		File imgpath = new File(img_path);
		String fileName = imgpath.getName();
		if (null != fileName) {
			String[] strs = fileName.split("\\.");
			if (null != strs && strs.length > 0) {
				fileName = strs[0];
			}
		}
		return fileName;
	}

	/**
	 * Hook for subclasses, called with the saved cache path or "" on failure, often from the
	 * worker thread.
	 */
	protected void onPhotoCopy(String filePath) {
	}

	public void takePhoto(String zipName) {
		tmpPhotoName = zipName;
		AvatarUtil.takePhoto(this);
	}

	public void fromAlbums(String zipName) {
		tmpPhotoName = zipName;
		AvatarUtil.fromAlbums(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tmpPhotoName", tmpPhotoName);
		super.onSaveInstanceState(outState);
	}

	protected boolean onTakaPhoto(String tmpPhotoName) {
		return true;
	}

	protected boolean onAlbums(String tmpPhotoName) {
		return true;
	}
}
