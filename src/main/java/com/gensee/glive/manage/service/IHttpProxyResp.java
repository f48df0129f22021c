/*
 * Callback type that receives a finished RespBase once its request's reply has been handled.
 */
package com.gensee.glive.manage.service;

public abstract class IHttpProxyResp {
    public abstract void onResp(RespBase respBase);
}
