/*
 * Holds a process-wide default upload token map behind synchronized accessors, and derives a
 * bucket name from a download host string.
 */
package com.pingan.core.im.http.upload;

import java.util.HashMap;

/**
 * 上传令牌的辅助：默认令牌（没有 TokenCallback 时使用）与七牛空间名
 */
public class AuthPolicy {

    private static HashMap<String, String> sDefaultToken;

    /**
     * 由令牌管理者在取得令牌后设置
     */
    public static synchronized void setDefaultToken(HashMap<String, String> token) {
        sDefaultToken = token;
    }

    public static synchronized HashMap<String, String> getDefaultToken() {
        // Returns a copy, so callers can change the map without altering the shared default; null
        // stays null.
        return sDefaultToken == null ? null : new HashMap<String, String>(sDefaultToken);
    }

    /**
     * 七牛下载域名的第一段即空间名，例如 "http://mybucket.qiniudn.com" 得 "mybucket"
     */
    public static String getBucketName(String etc) {
        if (etc == null) {
            return null;
        }
        String host = etc.replaceFirst("^[a-zA-Z]+://", "");
        int dot = host.indexOf('.');
        return dot > 0 ? host.substring(0, dot) : host;
    }
}
