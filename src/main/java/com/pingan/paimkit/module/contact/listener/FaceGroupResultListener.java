/*
 * Abstract callback that receives either a typed result or an error message.
 */
package com.pingan.paimkit.module.contact.listener;

/**
 * 数据返回结果监听
 */

public abstract class FaceGroupResultListener<T> {

    public abstract void onHttpFinish(T s);
    public abstract void onError(String error);
}
