/*
 * Keeps the SDK's storage paths in static fields that must be filled in order. initAppStoragePath
 * sets ROOT_PATH. initLoginStoragePath then builds per-user image, record and video folders under
 * it, and does nothing until ROOT_PATH is set. Two helpers read a video file's size and its media
 * duration.
 */
package com.pingan.paimkit.common.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * SDK 的存储目录：应用根目录及当前用户的图片、语音、视频缓存目录；视频时长、大小
 */
public class FileKitUtil {

    /** 应用存储根目录 */
    public static String ROOT_PATH;

    /**
     * Stay null until initLoginStoragePath runs with a non-empty user name after ROOT_PATH has
     * been set.
     */
    public static String RESOURCE_USER_IMAGE_CACHE_PATH;
    public static String RESOURCE_USER_RECORD_CACHE_PATH;
    public static String RESOURCE_USER_VIDEO_CACHE_PATH;

    /**
     * 外部存储的应用目录，没有时用内部目录；即 .../paimkit
     */
    public static String getAppStorageDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "paimkit");
        // mkdirs also creates missing parents, and the path is returned whatever mkdirs reports.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void initAppStoragePath(Context context) {
        ROOT_PATH = getAppStorageDir(context);
    }

    /**
     * 登录后按用户名建缓存目录：ROOT_PATH/用户名/image|record|video
     */
    public static void initLoginStoragePath(String username) {
        if (ROOT_PATH == null || TextUtils.isEmpty(username)) {
            return;
        }
        // With ROOT_PATH ".../paimkit" and user "u1", this gives ".../paimkit/u1/" and then
        // ".../paimkit/u1/image", ".../paimkit/u1/record" and ".../paimkit/u1/video".
        String userDir = ROOT_PATH + File.separator + username + File.separator;
        RESOURCE_USER_IMAGE_CACHE_PATH = mkdirs(userDir + "image");
        RESOURCE_USER_RECORD_CACHE_PATH = mkdirs(userDir + "record");
        RESOURCE_USER_VIDEO_CACHE_PATH = mkdirs(userDir + "video");
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }

    /** 文件字节数 */
    public static int getVideoSize(String path) {
        // File.length returns a long that is narrowed to int here; a missing file gives 0.
        return (int) new File(path).length();
    }

    /** 视频时长（秒），读不到时为 0 */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and integer division truncates, so 2500 ms
            // gives 2 seconds.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release runs in finally so the retriever is freed on every path, including the
                // early returns of 0; errors from release itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
