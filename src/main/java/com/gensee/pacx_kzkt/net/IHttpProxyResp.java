/*
 * Callback that receives the parsed RespBase once a ReqMultiple request completes.
 */
package com.gensee.pacx_kzkt.net;

public abstract class IHttpProxyResp {
    public abstract void onResp(RespBase resp);
}
