/*
 * Maps a URL to a local file path in private SharedPreferences, so a later request for the same
 * URL can reuse the file. saveFile writes asynchronously with apply. getUsableCachePath returns
 * the path only while the file still exists and leaves stale entries stored. Any null argument
 * makes saveFile do nothing and the lookup return null.
 */
package com.pingan.core.im.http.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 记录下载/上传地址对应的本地文件，再次请求同一地址时直接用本地文件
 */
public class DownloadFileSaveUtil {

    private static final String PREFS_NAME = "paim_download_file_save";

    public static class DownloadFileSave {
        private final String filePath;

        public DownloadFileSave(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveFile(Context context, String url, DownloadFileSave fileSave) {
        if (context == null || url == null || fileSave == null || fileSave.getFilePath() == null) {
            return;
        }
        // The URL itself is the preference key, so saving again for the same URL replaces the
        // earlier path.
        prefs(context).edit().putString(url, fileSave.getFilePath()).apply();
    }

    /**
     * url 对应且仍然存在的本地文件路径，没有时返回 null
     */
    public static String getUsableCachePath(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        String path = prefs(context).getString(url, null);
        if (path != null && new File(path).isFile()) {
            return path;
        }
        return null;
    }
}
