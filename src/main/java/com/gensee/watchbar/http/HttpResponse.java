/*
 * Generic reply holding an int code, a message and a typed result.
 */
package com.gensee.watchbar.http;

/**
 * 乐帮接口返回：code、message 与数据 result
 */
public class HttpResponse<T> {
    private int code;
    private String message;
    private T result;
}
