package com.gensee.glive.manage.service;

import com.gensee.glive.manage.net.HttpProxyPro;
import com.gensee.glive.manage.net.HttpResultPro;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form on a worker thread (through HttpProxyPro) and hands the reply to IHttpResp on that
 * thread. A request that fails before any reply gives
 * the HttpProxyPro connect error code (negative).
 */
public class HttpProxy {

    public static void reqData(String url, Map<String, ?> params, final IHttpResp resp) {
        Map<String, Object> form = params == null ? null : new HashMap<String, Object>(params);
        HttpProxyPro.httpPost(url, form, new HttpProxyPro.IHttpResp() {
            @Override
            public void onResp(HttpResultPro result) {
                if (resp != null) {
                    resp.onResp(new HttpResult(result.getResultCode(), result.getResultValue()));
                }
            }

            @Override
            public void onConnectErr(int code) {
                if (resp != null) {
                    resp.onResp(new HttpResult(code, null));
                }
            }
        });
    }

    public interface IHttpResp {
        void onResp(HttpResult result);
    }
}
