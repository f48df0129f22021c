/*
 * File helpers for the HTTP layer: a temp root under the app cache, extension parsing, deletion,
 * free-space checks, and writing bitmaps as compressed bytes or files. Generated names are the
 * current time in milliseconds, so two files written to one folder in the same millisecond get the
 * same name.
 */
package com.pingan.core.im.http.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Http框架的文件工具
 */
public class FileUtil {

    /** 临时文件根目录，HttpConnector.init 时设置 */
    public static String ROOT_PATH;

    public static void initTempRootPath(Context context) {
        if (context == null) {
            return;
        }
        // Prefers the external cache and falls back to internal cache when that is null. A null
        // context leaves ROOT_PATH unset.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File root = new File(dir, "paim_temp");
        root.mkdirs();
        ROOT_PATH = root.getAbsolutePath();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 扩展名（不含点），没有时返回 ""；例如 "a/b.JPG" 得 "JPG"
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // The dot must come after the last slash and must not be the final character, so "a.b/c"
        // and "a." give "". ".hidden" gives "hidden".
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public static String getTimeMillisFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean deleteFile(String path) {
        return deleteFile(path, false);
    }

    /**
     * 删除文件；recursive 为 true 时目录连同内容一起删除
     */
    public static boolean deleteFile(String path, boolean recursive) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), recursive);
    }

    private static boolean delete(File file, boolean recursive) {
        // Children go first because File.delete fails on a non-empty directory. A child's failure
        // shows only through the parent's result.
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        return file.delete();
    }

    /**
     * path 所在分区的可用字节数
     */
    public static long getSDFreeSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // Creates the path as directories first, so getUsableSpace queries an existing location.
        file.mkdirs();
        return file.getUsableSpace();
    }

    public static long getBitmapLength(Bitmap bitmap) {
        // Counts in-memory pixel bytes, not the compressed size.
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    private static Bitmap.CompressFormat format(String extension) {
        // Any extension other than png, in any case and including null, maps to JPEG.
        return "png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * 按扩展名压缩为 PNG 或 JPEG（质量 80）
     */
    public static byte[] compressImageByte(Bitmap bitmap, String extension) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality of 80 affects JPEG only; PNG is lossless and ignores it.
        bitmap.compress(format(extension), 80, out);
        return out.toByteArray();
    }

    /**
     * 压缩后写到 rootPath 下的新文件，返回文件路径
     */
    public static String compressImagePath(Bitmap bitmap, String rootPath, String extension) throws IOException {
        File dir = new File(rootPath);
        dir.mkdirs();
        File file = new File(dir, getTimeMillisFileName() + "." + extension);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(compressImageByte(bitmap, extension));
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 按给定格式把图片存到 dir 下，返回路径，失败返回 null
     */
    public static String saveBitmap(String dir, Bitmap bitmap, Bitmap.CompressFormat format, String exName) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            // An empty exName leaves the name with no extension. Quality here is 100.
            File file = new File(folder, getTimeMillisFileName() + (TextUtils.isEmpty(exName) ? "" : "." + exName));
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException while creating or writing prints its trace and returns null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空文件内容
     */
    public static void clearInfoForFile(String path) {
        try {
            // Opening without append truncates the file to zero length, creating it if missing,
            // and the stream is closed at once.
            new FileOutputStream(path, false).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
