/*
 * Lets a caller write the request body straight onto the HttpURLConnection; it may throw any
 * exception.
 */
package com.pingan.core.im.http.listener;

import java.net.HttpURLConnection;

/**
 * POST 参数自行写入连接（例如 multipart 上传）
 */
public interface HttpWriteParamCallback {
    void writeParam(HttpURLConnection httpUrlConnection) throws Exception;
}
