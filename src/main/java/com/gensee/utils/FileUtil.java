/*
 * Saves byte data under the app cache directory and removes single files or whole directory trees.
 */
package com.gensee.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 缓存文件工具
 */
public class FileUtil {

	/** 应用缓存目录下的子目录（不存在则创建），返回以分隔符结尾的路径 */
	public static String getCachDir(Context context, String sub) {
		File dir = new File(context.getCacheDir(), sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}

	/** 把数据存到 缓存/dir/name，返回文件路径，失败返回 null */
	public static String saveToCache(Context context, String dir, String name, byte[] data) {
		if (null == context || null == data) {
			return null;
		}
		File file = new File(getCachDir(context, dir), name);
		FileOutputStream out = null;
		try {
			// Any existing file with that name is overwritten.
			out = new FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (Exception e) {
			GenseeLog.e("FileUtil", e);
			return null;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(File file) {
		if (null == file || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, so the recursion stops there. Children are
		// deleted first, so each directory is already empty when its own delete runs.
		File[] children = file.listFiles();
		if (null != children) {
			for (File f : children) {
				deleteFile(f);
			}
		}
		file.delete();
	}
}
