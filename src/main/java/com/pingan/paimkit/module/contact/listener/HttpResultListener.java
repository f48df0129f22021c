/*
 * Callback for a network request that succeeded or failed.
 */
package com.pingan.paimkit.module.contact.listener;

public interface HttpResultListener{
    /**
     * 访问网络成功
     */
    public void onSuccess(Object o);

    /**
     * 访问网络失败
     */
    public void onError(Object o);
}
