/*
 * Single-method callback that receives the HttpResponse when a request ends.
 */
package com.pingan.core.im.http.listener;

import com.pingan.core.im.http.HttpResponse;

/**
 * Http请求结束回调
 */
public interface HttpSimpleListener {
    void onHttpFinish(HttpResponse response);
}
