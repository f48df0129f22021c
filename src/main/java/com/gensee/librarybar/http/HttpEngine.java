/*
 * Sends POST requests to a gateway URL whose query string carries the shared access token, a
 * request id, the service id and the path, and turns the JSON reply into a typed bean with Gson.
 * When ReqMultiple.token is empty, requestFirst fetches a token first. getToken stores the new
 * token in that static field and in shared preferences, then sends the deferred request through
 * request. A reply whose ret is a token-expiry or illegal-token code calls getToken again with the
 * same body, so the call is repeated with a fresh token. requestWithFile uses the same reply
 * handling for multipart uploads. Calls are kept in a map by service path so cancel can stop the
 * latest one.
 */
package com.gensee.librarybar.http;

import android.text.TextUtils;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpEngine {
    private static final String TAG = "HttpEngine-->";
    /**
     * Holds the latest Call per service path; a new request on the same path replaces the older
     * entry, so cancel reaches only the most recent one.
     */
    private ConcurrentHashMap<String, Call> map = new ConcurrentHashMap<>();
    private OkHttpClient okHttpClient;
    /**
     * These ret codes in a reply mean the token must be fetched again; they are checked before
     * responseCode.
     */
    private static final String FAIL_TOKEN_EXPIRE = "13012";
    private static final String FAIL_TOKEN_ILLEGAL = "13002";
    /**
     * This responseCode value marks a successful reply whose data is parsed into the bean.
     */
    public static final String SUCCESS_CODE = "000000";

    /**
     * Both timeouts are in seconds and are applied in the constructor.
     */
    private static final int NET_CONNECT_TIME_OUT = 10;
    private static final int NET_READ_TIME_OUT = 10;

    public static final String ADDRESSURL_TEST = "https://test-api.service.example:20443/open/esbx/genericProcess?";
    public static final String ADDRESSURL_STABLE = "https://api.service.example/open/esbx/genericProcess?";

    //判断是否是测试环境
    public static boolean isTest() {
        // Reads the shared static flag on every call, so changing it affects the next URL or token
        // request that is built.
        if (ReqMultiple.test) {
            return true;
        } else {
            return false;
        }
    }

    //不同的环境请求路由地址不一样
    protected String getURLPrefix() {
        String prefix = isTest() ? ADDRESSURL_TEST : ADDRESSURL_STABLE;
        return prefix;
    }

    public HttpEngine() {
        // Callbacks of every enqueued call run on threads of this fixed pool of five, not on the
        // Android main thread.
        okHttpClient = new OkHttpClient.Builder()
                // 设置连接超时时间
                .connectTimeout(NET_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                // 默认读取超时时间
                .readTimeout(NET_READ_TIME_OUT, TimeUnit.SECONDS)
                // 设置分发器
                .dispatcher(new Dispatcher(Executors.newFixedThreadPool(5)))
                .build();
    }

    /**
     * 请求逻辑：
     * url中拼上相关参数，request_id为当前毫秒数
     * 还没有token时先获取token，成功后再发起请求
     *
     * @param serviceId
     * @param servicePath
     * @param requestJson
     * @param clazz
     * @param callback
     */
    public <T> void requestFirst(final String serviceId, final String servicePath, final RequestBody requestJson, Class<T> clazz, HttpCallback<T> callback) {
        // The method field keeps its default "POST", which getFullUrl writes into the query.
        final UrlParam urlParam = new UrlParam();
        urlParam.serviceId = serviceId;
        urlParam.servicePath = servicePath;

        // An empty or null token means none has been obtained yet, so the request waits until
        // getToken succeeds.
        if (TextUtils.isEmpty(ReqMultiple.token)) {
            getToken(urlParam, requestJson, clazz, callback);
        } else {
            request(urlParam, requestJson, clazz, callback);
        }

    }

    private <T> void request(UrlParam urlParam, RequestBody requestJson, Class<T> clazz, HttpCallback<T> callback) {
        String url = getFullUrl(urlParam);
        Request request = new Request.Builder()
                .url(url)
                .post(requestJson)
                .header("accept-encoding", "true")
                .build();
        requestFinal(urlParam, request, clazz, callback);
    }

    private String getFullUrl(UrlParam urlParam) {
        // Values are appended as they are and the token is read at build time, so a resend after a
        // refresh carries the new one. Token abc, service S and path P at millisecond 1234 give
        // prefix + access_token=abc&request_id=1234&$serviceId=S&$serivcePath=P&$method=POST.
        String fullUrl = getURLPrefix() + "access_token=" + ReqMultiple.token;
        fullUrl += "&request_id=" + System.currentTimeMillis();
        fullUrl += "&$serviceId=" + urlParam.serviceId;
        fullUrl += "&$serivcePath=" + urlParam.servicePath;
        fullUrl += "&$method=" + urlParam.method;
        return fullUrl;
    }

    public <T> void getToken(final UrlParam urlParam, final RequestBody requestJson, final Class<T> clazz, final HttpCallback<T> callback) {
        // The token URL comes from the sp_stg preference, with the test token URL as default; when
        // the test flag is off, it is replaced by the other constant.
        String url = Common.getCommon().getSp().getString("sp_stg", ReqMultiple.URL_TOEKN_TEST);
        if (!isTest()) {
            url = ReqMultiple.URL_TOEKN;
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        LogUtils.i("getToken start! url:" + url);
        // On a transport failure the caller gets a fixed message, and the pending request is never
        // sent.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("getToken fail IOException:" + e);
                if (callback != null) {
                    callback.onFailure("获取accessToken失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing response clears the token, which leads to the failure branch
                    // below.
                    if (response == null || TextUtils.isEmpty(response.body().toString())) {
                        ReqMultiple.token = "";
                    } else {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        String ret = obj.getString("ret");
                        // Any ret other than "0" clears both the in-memory token and the stored
                        // copy.
                        if (!ret.equals("0")) {
                            ReqMultiple.token = "";
                            Common.getCommon().getSp().edit().putString("sp_token_kuba", null).apply();
                        } else {
                            // Example: {"ret":"0","data":{"access_token":"t"}} sets the token to
                            // t, both in memory and in preferences.
                            JSONObject data = obj.getJSONObject("data");
                            String token = data.getString("access_token");
                            LogUtils.i("getToken success!");
                            ReqMultiple.token = token;
                            Common.getCommon().getSp().edit().putString("sp_token_kuba", token).apply();
                        }
                    }
                } catch (Exception e) {
                    // Missing keys or non-JSON text land here and also clear the token.
                    e.printStackTrace();
                    ReqMultiple.token = "";
                }

                // Success is judged only by the token field being non-empty after parsing; the
                // deferred request is then sent with that token.
                boolean isSuccess = !(TextUtils.isEmpty(ReqMultiple.token));
                LogUtils.i("getToken result isSuccess:" + isSuccess);
                if (isSuccess) {
                    request(urlParam, requestJson, clazz, callback);
                } else {
                    if (callback != null) {
                        callback.onFailure("获取accessToken失败");
                    }
                }
            }
        });

    }

    //发现token过期，先去获取token，成功后再重新请求
    private <T> void requestFinal(final UrlParam urlParam, final Request request, final Class<T> clazz, final HttpCallback<T> callback) {
        Call call = okHttpClient.newCall(request);
        // The call is stored before enqueue so that cancel can stop it while it is in flight.
        map.put(urlParam.servicePath, call);
        // The logged URL has access_token removed.
        LogUtils.i("start!servicePath:[" + urlParam.servicePath + "], with request:" + request.method() + " "
                + request.url().newBuilder().removeAllQueryParameters("access_token").build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("onFailure,Exception:" + e);
                if (callback != null) {
                    callback.onFailure("连接失败，请重试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // A read failure is routed to this callback's onFailure, so the caller gets
                    // the connection-failed message.
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                LogUtils.i("response!servicePath:[" + urlParam.servicePath + "] , with result: " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String ret = obj.optString("ret");

                    // Token errors are checked first. The same body is resent after a new token is
                    // fetched, with a rebuilt URL and a new request_id.
                    if (FAIL_TOKEN_EXPIRE.equals(ret) || FAIL_TOKEN_ILLEGAL.equals(ret)) {
                        LogUtils.i("token过期,msg:" + obj.optString("msg"));
                        getToken(urlParam, request.body(), clazz, callback);
                        return;
                    }

                    String responseCode = obj.optString("responseCode");
                    if (SUCCESS_CODE.equals(responseCode)) {
                        // getString yields the data value as text, which Gson maps onto clazz. A
                        // null result, as Gson gives for an empty string, is reported as a parse
                        // error.
                        String data = obj.getString("data");
                        Gson gson = new Gson();
                        T bean = gson.fromJson(data, clazz);
                        if (bean == null) {
                            if (callback != null) {
                                callback.onFailure("解析数据出错!");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } else {
                        String responseMsg;
                        // The message comes from responseMsg when responseCode is present or ret
                        // is absent, otherwise from msg. For example, {"ret":"5","msg":"x"} with
                        // no responseCode reports x. A missing key throws and ends in the generic
                        // parse error below.
                        if (!TextUtils.isEmpty(responseCode) || TextUtils.isEmpty(ret)) {
                            responseMsg = obj.getString("responseMsg");
                        } else {
                            responseMsg = obj.getString("msg");
                        }
                        if (callback != null) {
                            callback.onFailure(responseMsg);
                        }
                    }

                } catch (Exception e) {
                    // JSON errors, Gson errors and missing keys all end in one generic message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure("解析数据出错");
                    }

                }
            }
        });
    }


    /**
     * Joins a FormBody's encoded fields as name=value pairs separated by commas, then drops the
     * final comma: fields a=1 and b=2 give a=1,b=2. A body of any other type fails the cast.
     */
    private String getRequestParams(RequestBody body) {
        if (body == null || !(body instanceof RequestBody)) {
            return null;
        }
        StringBuilder contentBuilder = new StringBuilder();
        FormBody formBody = (FormBody) body;
        int size = formBody.size();
        for (int i = 0; i < size; i++) {
            contentBuilder.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
        }

        contentBuilder.delete(contentBuilder.length() - 1, contentBuilder.length());
        return contentBuilder.toString();
    }


    public <T> void requestWithFile(final UrlParam urlParam, Map<String, Object> params, HashMap<String, List<File>> fileMap, Class<T> clazz, final HttpCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 选择了图片（多张图片），设置，根据传入的key，上传多张图片（传入的key为服务器列表的key）
        if (fileMap != null) {
            for (String key : fileMap.keySet()) {
                for (File file : fileMap.get(key)) {
                    if (file != null) {
                        // "image/*":告诉服务器，我们发送的是图片
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                        String format_key_name = file.getName();
                        builder.addFormDataPart(key, System.currentTimeMillis() + file.getName(), fileBody);
                    }
                }
            }
        }

        // 选择了文字（协议），设置
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Text fields are added after the file parts; String.valueOf turns a null value
                // into the text null.
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // 根据Builder创建请求
        final Request request = new Request.Builder()
                .url(getFullUrl(urlParam))
                .post(builder.build())
                .tag(Common.getCommon().getApplication())
                .build();
        // The call is tracked by service path as in requestFinal, so the same cancel applies.
        Call call = okHttpClient.newCall(request);
        map.put(urlParam.servicePath, call);
        LogUtils.i("request start !" + request.method() + " "
                + request.url().newBuilder().removeAllQueryParameters("access_token").build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("onFailure,Exception:" + e);
                if (callback != null) {
                    callback.onFailure("网络请求失败!");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                LogUtils.i("onResponse:" + result);
                try {
                    // Quoted braces are unwrapped before parsing, so object values sent as strings
                    // are read as objects.
                    result = fixPacxResp(result);
                    JSONObject obj = new JSONObject(result);

                    String ret = obj.optString("ret");
                    if (FAIL_TOKEN_EXPIRE.equals(ret) || FAIL_TOKEN_ILLEGAL.equals(ret)) {
                        LogUtils.i("token过期,msg:" + obj.optString("msg"));
                        // The retry goes through request, which posts the same multipart body to a
                        // rebuilt URL without this request's tag.
                        getToken(urlParam, request.body(), clazz, callback);
                        return;
                    }

                    // Unlike requestFinal, this path requires both responseCode and data, and the
                    // error text is always responseMsg; a missing key ends in the parse-error
                    // message.
                    String responseCode = obj.getString("responseCode");
                    String data = obj.getString("data");
                    if (SUCCESS_CODE.equals(responseCode)) {
                        Gson gson = new Gson();
                        T bean = gson.fromJson(data, clazz);
                        if (bean == null) {
                            if (callback != null) {
                                callback.onFailure("解析数据出错!");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } else {
                        String responseMsg = obj.getString("responseMsg");
                        callback.onFailure(responseMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure("解析数据出错!");
                    }
                }
            }
        });
    }

    // request请求标识（servicePath）。在页面关闭时，调用该方法，去取消该路径最近发起的请求
    public void cancel(String request) {
        // The entry is removed before the call is cancelled, so a second cancel on the same path
        // does nothing.
        if (map != null && map.containsKey(request)) {
            Call call = map.remove(request);
            call.cancel();
        }
    }

    /**
     * Replaces every "{ with { and every }" with }, anywhere in the text: {"data":"{}"} becomes
     * {"data":{}}. Empty or null input returns an empty string, which then fails JSON parsing.
     */
    private String fixPacxResp(String strResp) {
        if (TextUtils.isEmpty(strResp)) {
            return "";
        }

        String resp1 = strResp.replaceAll("\"\\{", "{");
        String resp2 = resp1.replaceAll("\\}\"", "}");
        return resp2;
    }

}
