/*
 * Wraps the result of a file download as an HttpResponse that also carries the local path of the
 * saved file. createSameResponse copies the state code and path onto another request. toString
 * reports the path only when the state code is 0.
 */
package com.pingan.core.im.http.download;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;

/**
 * 文件下载响应：成功时带本地文件路径
 */
public class HttpDownloadResponse extends HttpResponse {

    private String mFilePath;

    protected HttpDownloadResponse(int stateCode, HttpRequest request) {
        super(stateCode, request);
    }

    protected HttpDownloadResponse(int stateCode, HttpRequest request, String filePath) {
        super(stateCode, request);
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public HttpResponse createSameResponse(HttpRequest httpTask) {
        return new HttpDownloadResponse(getStateCode(), httpTask, mFilePath);
    }

    @Override
    public String toString() {
        return getStateCode() == 0 ? "文件下载成功  保存到地址:" + mFilePath : "文件下载失败  " + super.toString();
    }
}
