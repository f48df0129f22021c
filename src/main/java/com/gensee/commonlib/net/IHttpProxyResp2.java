/*
 * Generic callback base whose onResp receives a response of type T.
 */
package com.gensee.commonlib.net;

public abstract class IHttpProxyResp2<T> {
    public abstract void onResp(T rsp);

}
