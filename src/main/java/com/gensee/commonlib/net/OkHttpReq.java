/*
 * Builds OkHttp requests (form POST, JSON POST, GET, multipart) and queues them on one shared
 * client. It then turns each outcome into an HttpResult: the HTTP status when a response arrives,
 * or -1001 for a timeout, -1002 for an unknown host and -1000 for any other IO failure. callBack
 * wraps that result in an anonymous RespBase, which parses the body into the caller's class. The
 * listener is called only after parsing, on OkHttp's callback thread. Form posts add the login
 * token unless the caller supplied one, and every log line strips the query string so the access
 * token is not printed.
 */
package com.gensee.commonlib.net;

import com.gensee.commonlib.basebean.DeptListRsp;
import com.gensee.commonlib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网关请求基类：各模块的请求类继承它，拼好地址和参数后调用 execute(表单 POST)、execute2(json POST)、
 * getExecute(GET) 或 post_file(multipart)，返回内容由 RespBase 解析为 clazz 后回调 resp(在网络线程)。
 */
public class OkHttpReq {
    private static final String TAG = "OkHttpReq";
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public static final String API_72_ORG = "/webcast/skyclassroom/getDeptList";// 机构列表

    /**
     * Built once and reused by every request, so all calls share one connection pool and the
     * HttpProxy timeout for connect, read and write.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that two threads making their first request at the same time cannot each
     * build a client.
     */
    protected static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(HttpProxy.HTTP_REQ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(HttpProxy.HTTP_REQ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(HttpProxy.HTTP_REQ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * The URL is built at call time, so it carries whatever ReqMultiple.token holds at that
     * moment, empty if getToken has not finished.
     */
    protected static String getURL(String api) {
        return ReqMultiple.getURL(api);
    }

    public static void execute(String url, Map<String, String> params, IHttpProxyResp resp, Class<?> clazz) {
        // Defaults: showLog true here, and showParamLog true in the next overload.
        execute(url, params, resp, clazz, true);
    }

    /**
     * @param showLog 是否打印返回内容(图片等大内容传 false)
     */
    public static void execute(String url, Map<String, String> params, IHttpProxyResp resp, Class<?> clazz, boolean showLog) {
        execute(url, params, resp, clazz, showLog, true);
    }

    /**
     * @param showParamLog 是否打印请求参数的名字
     */
    public static void execute(String url, Map<String, String> params, IHttpProxyResp resp, Class<?> clazz, boolean showLog, boolean showParamLog) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields, so a key with a null value still reaches
                // the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The check is on the key, not the value: params {token: null} sends token="" and does not
        // send token2.
        if (params == null || !params.containsKey("token")) {
            builder.add("token", ReqMultiple.token2);// the login token, as HttpProxy's form posts send it
        }
        if (showParamLog) {
            // Only parameter names are logged, never their values.
            LogUtils.i(TAG + " execute " + path(url) + " params:" + (params == null ? "null" : params.keySet()));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), resp, clazz, showLog);
    }

    public static void execute2(String url, String json, IHttpProxyResp resp, Class<?> clazz) {
        execute2(url, json, resp, clazz, true);
    }

    public static void execute2(String url, String json, IHttpProxyResp resp, Class<?> clazz, boolean showLog) {
        // A null json string is sent as an empty body that still has the JSON content type.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        enqueue(new Request.Builder().url(url).post(body).build(), resp, clazz, showLog);
    }

    public static void getExecute(String url, IHttpProxyResp resp, Class<?> clazz, boolean showLog) {
        // No body is sent, so any parameters must already be in the url's query string.
        enqueue(new Request.Builder().url(url).get().build(), resp, clazz, showLog);
    }

    /**
     * 表单字段与文件一起 multipart 上传，文件列表为空或文件为 null/不存在时只发送空字段
     */
    public static void post_file(String url, Map<String, String> params, Map<String, List<File>> files, Class<?> clazz, IHttpProxyResp resp) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // count tracks how many parts were added, starting with one per form field, so the builder
        // is never asked to build with zero parts.
        int count = params == null ? 0 : params.size();
        if (files != null) {
            for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                // added is reset for each key. If none of its files exists, one empty field with
                // that key is sent instead, so the server still sees the key.
                boolean added = false;
                if (entry.getValue() != null) {
                    for (File file : entry.getValue()) {
                        if (file != null && file.exists()) {
                            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
                            added = true;
                            count++;
                        }
                    }
                }
                if (!added) {
                    builder.addFormDataPart(entry.getKey(), "");
                    count++;
                }
            }
        }
        // Example: params null and files empty gives count 0, so the single appType part is added.
        if (count == 0) {
            builder.addFormDataPart("appType", "android");// multipart 至少需要一个部分
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), resp, clazz, true);
    }

    /**
     * 机构列表(筛选条件用)
     */
    public static void aApi72Org(IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        // userId and appType are sent. No token key is present, so execute adds token2, and the
        // reply is parsed into DeptListRsp.
        execute(getURL(API_72_ORG), params, resp, DeptListRsp.class, true);
    }

    private static void enqueue(Request request, final IHttpProxyResp resp, final Class<?> clazz, final boolean showLog) {
        // Computed before queuing so both callbacks log the same token-free path.
        final String path = path(request.url().toString());
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpResult httpResult = new HttpResult();
                // The order matters only between these specific types; any other IOException,
                // including a body read error passed on from onResponse, becomes -1000.
                if (e instanceof SocketTimeoutException) {
                    httpResult.setResult(-1001);
                } else if (e instanceof UnknownHostException) {
                    httpResult.setResult(-1002);
                } else {
                    httpResult.setResult(-1000);
                }
                LogUtils.e(TAG + " req fail---" + path + " " + e);
                callBack(httpResult, resp, clazz);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResult httpResult = new HttpResult();
                httpResult.setResult(response.code());
                try {
                    httpResult.setValue(response.body() == null ? null : response.body().string());
                } catch (IOException e) {
                    // A failed body read is reported as a network failure. onFailure builds a
                    // fresh result, so the HTTP status already set here is dropped.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on the early return too, so the response and its connection are always
                    // released.
                    response.close();
                }
                if (showLog) {
                    LogUtils.e(TAG + " req ok++++" + path + " resp_" + httpResult.getValue());
                } else {
                    // response.code() is still readable after close, because the status is held in
                    // memory.
                    LogUtils.i(TAG + " req ok++++" + path + " code:" + response.code());
                }
                callBack(httpResult, resp, clazz);
            }
        });
    }

    private static void callBack(HttpResult httpResult, IHttpProxyResp resp, final Class<?> clazz) {
        // The anonymous subclass binds clazz, so RespBase.onResp leads to parseData(data, code,
        // clazz) for a 200 status.
        RespBase respBase = new RespBase() {
            @Override
            public void parseResultData(String data, int code) {
                parseData(data, code, clazz);
            }
        };
        // Parsing happens before the listener runs, so resp sees resultData and entity already
        // filled. With a null resp the result is parsed and then dropped.
        respBase.onResp(httpResult);
        if (resp != null) {
            resp.onResp(respBase);
        }
    }

    /**
     * 地址里带 access_token，日志只打印路径
     */
    private static String path(String url) {
        // Cuts at the first '?': "/a/b?access_token=t" becomes "/a/b", and a URL with no '?' is
        // returned as is.
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }
}
