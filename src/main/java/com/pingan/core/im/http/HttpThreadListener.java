package com.pingan.core.im.http;

/**
 * Http工作线程向调度方取任务、等待、结束任务
 */
public interface HttpThreadListener {
    /** 取下一个待处理请求，没有时返回 null */
    HttpRequest getHttpRequest();

    /** 没有任务时让线程等待 */
    void requestWait(HttpThread httpThread);

    /** 请求处理完毕 */
    void finishHttpRequest(HttpRequest request);
}
