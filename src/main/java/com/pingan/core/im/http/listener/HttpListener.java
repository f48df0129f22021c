/*
 * Adds a begin callback to the finish-only listener contract it extends.
 */
package com.pingan.core.im.http.listener;

import com.pingan.core.im.http.HttpRequest;

/**
 * Http请求开始和结束回调
 */
public interface HttpListener extends HttpSimpleListener {
    void onHttpBegin(HttpRequest request);
}
