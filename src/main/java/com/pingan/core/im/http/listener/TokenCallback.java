package com.pingan.core.im.http.listener;

import com.pingan.core.im.http.HttpRequest;

import java.util.HashMap;

/**
 * 上传/下载前获取文件服务的令牌，键: Token, Etc, uploadUrl, durativeUploadUrl, finishUploadUrl, jid；失败返回 null
 */
public interface TokenCallback {
    HashMap<String, String> getToken(HttpRequest request);
}
