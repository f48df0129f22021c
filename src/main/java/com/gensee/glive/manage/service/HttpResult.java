package com.gensee.glive.manage.service;

/**
 * One HTTP reply of the manage API: status code and body text.
 */
public class HttpResult {
    private int result;
    private String value;

    public HttpResult(int result, String value) {
        this.result = result;
        this.value = value;
    }

    public int getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "HttpResult [result=" + result + ", value=" + value + "]";
    }
}
