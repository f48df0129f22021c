/*
 * Callback base with one abstract onResp that receives a RespBase result.
 */
package com.gensee.commonlib.net;

public abstract class IHttpProxyResp {
    public abstract void onResp(RespBase rspBase);
}
