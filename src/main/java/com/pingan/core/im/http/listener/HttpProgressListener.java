/*
 * Adds a progress callback with transferred and total byte counts to the begin and finish
 * callbacks it inherits.
 */
package com.pingan.core.im.http.listener;

import com.pingan.core.im.http.HttpRequest;

/**
 * Http请求开始、进度、结束回调；progress 为 0..100 的百分比
 */
public interface HttpProgressListener extends HttpListener {
    void onProgress(HttpRequest request, float progress, long transferedLength, long totalLength);
}
