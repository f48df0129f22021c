/*
 * Stores Serializable objects as files named by the current time in milliseconds under a directory
 * held in a static field, reads them back and deletes them. Call setSerializDir first, since
 * saveObject builds every path from that shared directory. The path saveObject returns is the one
 * to pass to getSerializable and deleteFile.
 */
package com.pingan.core.im.utils;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableTool {

	private static final String TAG = SerializableTool.class.getSimpleName();

	private static String serializDir = "";

	public static String getSerializDir() {
		return serializDir;
	}

	public static void setSerializDir(String dir) {
		serializDir = dir;
	}

	/**
	 * 保存对象为文件
	 * 
	 * @param s
	 * @return 文件路径
	 */
	public static String saveObject(Serializable s) {
		String fileName = serializDir + File.separator
				+ System.currentTimeMillis() + ".ser";
		FileOutputStream out = null;
		ObjectOutputStream o = null;
		try {
			// Missing parent directories are created first. The returned File is non-null here
			// because the name always ends in ".ser".
			File f = newFileWithPath(fileName);
			out = new FileOutputStream(f);
			o = new ObjectOutputStream(out);
			o.writeObject(s);
			// Closing before returning flushes the object data. The finally block still closes
			// both streams on every path.
			o.close();
			return fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (o != null)
					o.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only after an IOException, so callers must treat null as a failed save.
		return null;
	}

	/**
	 * 
	 * 1. 判断文件所在的文件夹是否存在 2. 不存在的情况下去创建对应的文件夹
	 * 
	 * @param sdcardTargetPath
	 */

	private static File newFileWithPath(String sdcardTargetPath) {

		if (TextUtils.isEmpty(sdcardTargetPath)) {

			return null;
		}

		// The parent is everything before the last separator, e.g. dir/123.ser gives dir. A failed
		// mkdirs is only logged, and the later open of the file then fails.
		int end = sdcardTargetPath.lastIndexOf(File.separator);// 取得最后一个的位置
		if (end != -1) {
			String filePaht = sdcardTargetPath.substring(0, end);// 得到文件保存的路径
			if (!TextUtils.isEmpty(filePaht)) { // 不能为空的时候

				File mulPath = new File(filePaht.toString());
				if (!mulPath.exists() && !mulPath.isDirectory()) {

					// 判断文件是否创建成功
					if (mulPath.mkdirs()) {
						PALog.d(TAG, "创建文件夹成功：" + mulPath.getPath());
					} else {
						PALog.e(TAG, "创建文件夹失败：" + mulPath.getPath());
					}
				}
			}
		}

		return new File(sdcardTargetPath);
	}

	/**
	 * 读取对象文件
	 * 
	 * @param path
	 * @return
	 */
	public static Serializable getSerializable(String path) {
		Serializable s = null;
		FileInputStream fi = null;
		ObjectInputStream oi = null;
		try {
			fi = new FileInputStream(path); // 打开一个文件输入流
			oi = new ObjectInputStream(fi); // 创建一个反序列化对象
			// Any failure, including an unknown class or a result that is not Serializable, is
			// printed and yields null.
			s = (Serializable) oi.readObject(); // 重建一个原始的对象
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oi != null)
					oi.close();
				if (fi != null) {
					fi.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 */
	public static void deleteFile(String path) {
		if (path == null)
			return;
		File f = new File(path);
		// Directories and missing paths are skipped, and the delete result is ignored.
		if (f.isFile()) {
			f.delete();
		}
	}
}
