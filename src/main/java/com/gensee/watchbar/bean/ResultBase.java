package com.gensee.watchbar.bean;

/**
 * 通用返回：code / msg 与业务数据 data
 */
public class ResultBase<T> {
    private String code;
    private String msg;
    private T data;
}
