/*
 * Holds the outcome of one HTTP call: the status or failure code, the body text when a response
 * was read, and a free tag string.
 */
package com.gensee.commonlib.net;

/**
 * 一次 http 请求的结果：result 为 http 状态码(或 -1000/-1001/-1002 表示异常/超时/无法解析主机)，value 为返回内容
 */
public class HttpResult {
    private int result;
    /**
     * In OkHttpReq this stays null when onFailure builds the result, because only a read response
     * body sets it.
     */
    private String value;
    private String tag;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
