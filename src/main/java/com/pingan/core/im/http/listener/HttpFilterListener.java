/*
 * Contract for a filter that gets the live HttpRequest before and after it runs, so it can rewrite
 * it, and sees the HttpResponse to decide whether to resend.
 */
package com.pingan.core.im.http.listener;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;

/**
 * 全局Http过滤器：请求开始前、结束后可改写请求；onRepeatFilter 返回 true 时重发一次请求
 */
public interface HttpFilterListener {
    void onBeginFilter(HttpRequest request);

    void onFinishFilter(HttpRequest request);

    boolean onRepeatFilter(HttpRequest request, HttpResponse response);
}
