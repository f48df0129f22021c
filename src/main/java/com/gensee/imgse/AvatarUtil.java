/*
 * Starts the camera or the gallery for a result and saves bitmaps as JPEG. takePhoto stores the
 * target path in the static filePath before launching, so the result handler for
 * REQUEST_TAKE_PHOTO reads it from there; a second takePhoto overwrites it.
 */
package com.gensee.imgse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.gensee.commonlib.utils.AddPictureHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照或从相册选图：拍照结果写到 filePath（请求码 2），相册选图返回内容 uri（请求码 3）
 */
public class AvatarUtil {
	public static final int REQUEST_TAKE_PHOTO = 2;
	public static final int REQUEST_ALBUMS = 3;

	/** 最近一次拍照的保存路径 */
	public static String filePath;

	public static void takePhoto(Activity activity) {
		// Prefers the app's external pictures directory and falls back to the internal cache
		// directory when that returns null.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (null == dir) {
			dir = activity.getCacheDir();
		}
		// The millisecond timestamp keeps each photo's file name distinct.
		File file = new File(dir, "gs_photo_" + System.currentTimeMillis() + ".jpg");
		filePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 7.0 起不能把 file:// 交给相机，经应用的 FileProvider 给出 content:// 并授予写权限
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(activity, AddPictureHelper.FILE_PROVIDER_AUTHORITY, file) : Uri.fromFile(file));
		// The grant flags let the camera app write to the content uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public static void fromAlbums(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUMS);
	}

	/** 以 JPEG 存到 path，成功返回 true */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (null == bitmap || null == path) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File f = new File(path);
			// Parent directories are created first; a failure there surfaces as an exception from
			// FileOutputStream, caught below and returned as false.
			if (null != f.getParentFile()) {
				f.getParentFile().mkdirs();
			}
			out = new FileOutputStream(f);
			// Quality 90 on the 0 to 100 scale; the result of compress is returned as is.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, and errors from close are ignored.
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
