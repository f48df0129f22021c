/*
 * Runs one HTTP request described by an HttpRequest on the calling thread and turns it into an
 * HttpResponse. excuteHttp builds a fresh instance per call, and run wraps the request's lifecycle
 * hooks around httpConnect. For each attempt, httpConnect opens a connection, sets headers and
 * cookies, writes the body, connects, checks the status and lets the request parse the body. The
 * urlConnection field is the state these steps share, so they must run in that order, and it is
 * replaced on every attempt. Failures surface as exceptions inside, and run turns them into the
 * request's error response.
 */
package com.pingan.core.im.http;

import android.util.Log;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.http.listener.HttpFilterListener;
import com.pingan.core.im.http.listener.HttpWriteParamCallback;
import com.pingan.core.im.http.util.ApplicationUtil;
import com.pingan.core.im.http.util.DesecUtil;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;

import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

/**
 * http请求
 * @hide
 */
public class HttpCore {
    private final String TAG = HttpCore.class.getSimpleName();
    private HttpRequest mHttpRequest;
    /**
     * Connection of the current attempt. openConnection sets it, and every later step reads it, so
     * none of those steps may run before openConnection.
     */
    private HttpURLConnection urlConnection;

    /**
     * Private, so every request goes through excuteHttp and gets its own instance and its own
     * connection field.
     */
    private HttpCore(HttpRequest httpRequest) {
        this.mHttpRequest = httpRequest;
    }

    /**
     * Performs the whole request synchronously on the calling thread. Exceptions and
     * OutOfMemoryError caught in run come back as the request's error response rather than being
     * thrown.
     */
    public static HttpResponse excuteHttp(HttpRequest httpRequest) {
        return new HttpCore(httpRequest).run();
    }

    private HttpResponse run() {
        try {
            // A non-null result from onPreExecute skips the network. It is reported through
            // postHttpFinish and returned without calling postHttpBegin or onPostExecute.
            HttpResponse httpResponse = mHttpRequest.onPreExecute();
            if (httpResponse != null) {
                mHttpRequest.postHttpFinish(httpResponse);
                return httpResponse;
            }
            mHttpRequest.postHttpBegin();
            // The repeat filter may replace this response with the result of a second full
            // httpConnect run.
            httpResponse = httpConnect(mHttpRequest);
            httpResponse = httpRepeatFilter(httpResponse, mHttpRequest);
            mHttpRequest.postHttpFinish(httpResponse);
            // State code 0 is the success value used throughout this class; any other code reports
            // failure to onPostExecute.
            if (httpResponse.getStateCode() == 0) {
                mHttpRequest.onPostExecute(true);
            } else {
                mHttpRequest.onPostExecute(false);
            }
            return httpResponse;
        } catch (Exception e) {
            // Anything thrown lands here: connection or write errors, a status other than 200/206,
            // or an exception from a hook. The stack trace text is passed to postHttpError, and
            // its result is what the caller receives.
            e.printStackTrace();
            PALog.e(
                    TAG,
                    "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " HttpThread 连接失败 ：url ==> " + mHttpRequest.getUrl()
                            + " Exception:" + e.toString(),
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
            return mHttpRequest.postHttpError(Log.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own clause; it is
            // logged and mapped to the error response the same way.
            e.printStackTrace();
            PALog.e(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName() + " 内存溺出",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
            return mHttpRequest.postHttpError(Log.getStackTraceString(e));
        }
    }

    /**
     * http请求结束后，设置的过滤功能，
     * 如果过滤器说 当前请求的结果，不符合规则。则会重复该请求
     * @param httpResponse
     * @param httpRequest
     * @return
     * @throws Exception
     */
    private HttpResponse httpRepeatFilter(HttpResponse httpResponse, HttpRequest httpRequest)
            throws Exception {
        // The filter is a global listener taken from HttpConnector; with none installed, the
        // response is kept as it is.
        HttpFilterListener httpFilterListener = HttpConnector.getHttpFilterListener();
        // 是否需要重复请求网络
        boolean isRepeat = false;
        if (httpFilterListener != null) {
            isRepeat = httpFilterListener.onRepeatFilter(httpRequest, httpResponse);
        }
        if (isRepeat) {
            // The repeat is one more complete httpConnect, including its own retries. Its result
            // is returned without consulting the filter again, so the filter can cause at most one
            // repeat.
            return httpConnect(httpRequest);
        }
        return httpResponse;
    }

    private HttpResponse httpConnect(HttpRequest request) throws Exception {
        HttpResponse response = null;
        // getRepeatCount is the number of retries on top of the first attempt. The test repeat >=
        // ++repeatCount lets repeat 2 run attempts with repeatCount 0, 1 and 2, three in total,
        // while repeat 0 runs exactly one.
        int repeat = request.getRepeatCount();
        int repeatCount = 0;
        do {
            try {
                // Each attempt opens a new connection and redoes headers and body, because an
                // HttpURLConnection cannot be reused once it has connected.
                openConnection(request);
                setHttpProperty(request);
                handleParam(request);
                PALog.i(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " HttpThread  准备开始建立连接",
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
                // For a POST with a body, getOutputStream in handleParam has already connected,
                // and this call then has no effect; for GET, this is where the connection is made.
                urlConnection.connect();
                PALog.i(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " HttpThread  已经成功建立连接",
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));

                // handleResponseHead either returns true or throws. A status other than 200/206
                // therefore leaves the loop through the catch below instead of being retried.
                boolean isContinue = handleResponseHead();
                if (isContinue) {
                    // set Cookies
                    HttpCookie.getResponseCookies(urlConnection, mHttpRequest.getClass()
                            .getSimpleName());
                    // Response cookies are stored before the body is handed to the request. The
                    // state code set by onDoingExecute decides the outcome, and only state 0 stops
                    // the retries.
                    response = handleResponseData(request);
                    if (response.getStateCode() == 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                PALog.w(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " HttpThread  网络交互失败  " + e.toString(),
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
                e.printStackTrace();
                // The connection is dropped and the exception rethrown, so any exception cancels
                // the remaining attempts and propagates to run.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                throw e;
            }
            // Reached only after an attempt whose response had a non-zero state code, because the
            // break above skips this log on success.
            PALog.w(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " HttpThread  网络交互失败  当前尝试次数" + repeatCount + "  需要尝试次数"
                            + repeat,
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
        } while (repeat >= ++repeatCount);
        // Fallback so callers never receive null: an error response with code 1, built by the
        // request itself.
        if (response == null) {
            response = request.createErrorResponse(1, request);
        }
        return response;
    }

    /**
     * Builds the final URL and opens a connection for it, choosing the TLS setup by the configured
     * environment tag.
     */
    private void openConnection(HttpRequest request) throws Exception {
        String url = null;
        if ("POST".equals(request.getRequestMethod())) {
            url = HttpHelper.initURL(
                    request.getUrl(),
                    request.getPostUrlParamData(),
                    request.getClass().getSimpleName());
            PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName() + " POST 打开连接：",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
        } else {
            url = HttpHelper.initURL(
                    request.getUrl(),
                    request.getParamData(),
                    request.getClass().getSimpleName());
            PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName() + " GET 打开连接：",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
        }
        PALog.d(
                TAG,
                "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                        + "  threadName:" + Thread.currentThread().getName() + "  开始请求==> "
                        + url,
                PALog.FILE_NAME_DEFAULT,
                Tools.getHttpFileLogName(mHttpRequest));
        // initURL returns null when the URL has no recognised protocol or its parameters cannot be
        // encoded, so that case fails the attempt here.
        if (url == null) {
            throw new Exception("请求url地址错误  url:" + url);
        }
        URL mUrl = new URL(url);
        // The prefix check is case-sensitive, so only lower-case https URLs reach the TLS
        // branches.
        if (url.startsWith("https")) {
            // With tag prd or uat (any case), every call installs a new TLS context with the
            // platform default trust managers as the process-wide default socket factory, and
            // hostnames are checked strictly. A failure to build the context is only printed, and
            // the previous default stays in place.
            if ("prd".equalsIgnoreCase(PAConfig.getConfigTAG())
                    || "uat".equalsIgnoreCase(PAConfig.getConfigTAG())) {
                // Create the SSL Socket Context with the default trust manager
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 创建链接
                urlConnection = (HttpsURLConnection) mUrl.openConnection();
                ((HttpsURLConnection) urlConnection)
                        .setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            } else {
                // Other tags install the default factory only once per process via trustAllHosts,
                // and they use DO_NOT_VERIFY, which delegates to the platform default hostname
                // verifier.
                HttpHelper.trustAllHosts();
                urlConnection = (HttpsURLConnection) mUrl.openConnection();
                ((HttpsURLConnection) urlConnection)
                        .setHostnameVerifier(HttpHelper.DO_NOT_VERIFY);
            }
        } else {
            urlConnection = (HttpURLConnection) mUrl.openConnection();
        }
        // 将连接设置为可读
        urlConnection.setDoInput(true);
    }

    /**
     * 功能模块化
     * @param request
     * @throws Exception
     */
    private void setHttpProperty(HttpRequest request) throws Exception {
        // 超时时间
        urlConnection.setConnectTimeout((int) request.getConnectTimeout());
        // 超时时间
        urlConnection.setReadTimeout((int) request.getReadTimeout());
        // cookie
        Object cookies = HttpCookie.getRequestCookies(request.getUrl(), request.getClass()
                .getSimpleName());
        // Without stored cookies the value stays null and is still passed to setRequestProperty as
        // the Cookie value.
        String cookiesStr = null;
        if (cookies != null) {
            cookiesStr = cookies.toString();
        }
        // The current LoginSession is attached to the request before the hooks below run, so
        // onPreExecute and later parsing can read it.
        LoginSession loginSession = HttpCookie.getLoginSession();
        request.setLoginSession(loginSession);
        // The log shows *** in place of the cookie value, so cookie contents are not written to
        // the log.
        PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() + "  "
                        + request.getClass().getSimpleName() + "  threadName:"
                        + Thread.currentThread().getName() + " HttpThread  正在设置cookie:"
                        + (cookiesStr != null ? "***" : null));
        PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() + "  "
                        + request.getClass().getSimpleName() + "  threadName:"
                        + Thread.currentThread().getName() + " HttpThread  当前LoginSession详情:"
                        + loginSession);

        urlConnection.setRequestProperty("Cookie", cookiesStr);
        urlConnection.setRequestProperty("connection", "keep-alive");
        urlConnection.setRequestProperty("Accept-Language", "zh-CN");
        urlConnection.setRequestProperty("Charset", "UTF-8");
        // The hook runs after the default headers and before the header map. It can therefore
        // change the connection, and map entries replace any default with the same name because
        // setRequestProperty overwrites.
        request.onPreExecute(urlConnection);
        HashMap<String, Object> headerMap = request.getHeaderMap();
        if (headerMap != null) {
            Set<String> keys = headerMap.keySet();
            for (String key : keys) {
                Object tempObj = headerMap.get(key);
                String keyValue;
                // byte[] values are decoded with the platform default charset; anything else, null
                // included, goes through string concatenation, so null becomes "null".
                if (tempObj instanceof byte[]) {
                    keyValue = new String((byte[]) tempObj);
                } else {
                    keyValue = "" + tempObj;
                }
                urlConnection.setRequestProperty(key, keyValue);
            }
        }
        setGeneralHttpProperty();
    }

    /**
     * 设置头文件信息
     */
    private void setGeneralHttpProperty() {
        // Runs last and uses addRequestProperty, which appends instead of replacing. A User-Agent
        // already set by the header map or the hook therefore ends up with two values.
        urlConnection.addRequestProperty("User-Agent", ApplicationUtil.getAppInfo());
        urlConnection.addRequestProperty("rymsdkversion", "20141130");
    }

    /**
     * Sets the method and, for POST, writes the body; it must run before connect, because method
     * and output mode cannot change once the connection is made.
     */
    private void handleParam(HttpRequest request) throws Exception {
        if ("POST".equals(request.getRequestMethod())) {
            PALog.d(
                    TAG,
                    "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " handleParam  POST 正在设置参数",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
            // Output mode is enabled even when no body follows.
            urlConnection.setDoOutput(true);
            // Set Method
            urlConnection.setRequestMethod("POST");
            Object requestParams = request.getParamData();
            // A POST without param data sends no body and returns before the closing log line.
            if (requestParams == null) {
                return;
            }
            // The body format follows the runtime type of getParamData, checked in this order: raw
            // bytes, JSONObject, HashMap, a self-writing HttpWriteParamCallback, and finally any
            // other object by its string form.
            if (requestParams instanceof byte[]) {
                byte[] postParams = (byte[]) requestParams;
                PALog.d(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " handleParam  POST paramData 二进制数据的长度是：" + postParams.length,
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
                DataOutputStream mDataOutputStream = new DataOutputStream(
                        urlConnection.getOutputStream());
                mDataOutputStream.write(postParams, 0, postParams.length);
                mDataOutputStream.flush();
                mDataOutputStream.close();
            } else if (requestParams instanceof JSONObject) {
                // the post try is json
                String jsonStr = ((JSONObject) requestParams).toString();
                PALog.d(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " handleParam  POST JsonParam :" + jsonStr,
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
                PrintStream printStream = new PrintStream(urlConnection.getOutputStream());
                // The JSON text goes through DesecUtil.compressByteArrary together with the
                // request, and whatever that returns is printed into the body.
                printStream.print(DesecUtil.compressByteArrary(jsonStr, request));
                printStream.close();
            } else if (requestParams instanceof HashMap<?, ?>) {
                // the post try is map
                String responseString = HttpHelper.getRequestURLParam(requestParams);
                PALog.d(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " handleParam  POST mapParam :" + responseString,
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
                PrintStream printStream = new PrintStream(urlConnection.getOutputStream());
                printStream.print(DesecUtil.compressByteArrary(responseString, request));
                printStream.close();
            } else if (requestParams instanceof HttpWriteParamCallback) {
                ((HttpWriteParamCallback) requestParams).writeParam(urlConnection);
                PALog.d(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " handleParam  POST paramData 自定义格式  ",
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
            } else {
                PrintStream printStream = new PrintStream(urlConnection.getOutputStream());
                // Printed as String.valueOf of the object, with no encoding or DesecUtil step.
                printStream.print(request.getParamData());
                printStream.close();
                PALog.d(
                        TAG,
                        "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                                + "  threadName:" + Thread.currentThread().getName()
                                + " handleParam  POST paramData ："
                                + request.getParamData(),
                        PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(mHttpRequest));
            }
            PALog.d(
                    TAG,
                    "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " handleParam  POST 设置参数完毕",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
        } else {
            // GET sends no body; its parameters were already put into the URL by openConnection.
            PALog.d(TAG,
                    "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " HttpThread  本次请求是GET",
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));
            // if request is GET
            urlConnection.setRequestMethod("GET");
        }
    }

    /**
     * 响应码为200或206时返回true，否则断开连接并抛出异常
     * @return
     * @throws Exception
     */
    private boolean handleResponseHead() throws Exception {
        // Reading the status code makes the connection read the response headers, so this is where
        // a connected request first waits for the server.
        int reponseCode = urlConnection.getResponseCode();
        PALog.d(
                TAG,
                "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                        + "  threadName:" + Thread.currentThread().getName()
                        + " handleResponseHead reponseCode = " + reponseCode,
                PALog.FILE_NAME_DEFAULT,
                Tools.getHttpFileLogName(mHttpRequest));
        if (reponseCode == HttpURLConnection.HTTP_OK
                || reponseCode == HttpURLConnection.HTTP_PARTIAL) {
            return true;
        } else {
            // The message and any error body are read only for logging, before the connection is
            // closed.
            String message = urlConnection.getResponseMessage();
            String errorMobileMsg = "";
            if (urlConnection.getErrorStream() != null) {
                errorMobileMsg = Tools.inputStream2String(urlConnection.getErrorStream());
            }
            PALog.e(TAG,
                    "httpFrame  " + mHttpRequest.getClass().getSimpleName()
                            + "  threadName:" + Thread.currentThread().getName()
                            + " handleResponseHead reponseCode = " + reponseCode
                            + "   responseMessage:" + message + "  errorMsg:" + errorMobileMsg,
                    PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(mHttpRequest));

            urlConnection.disconnect();
            throw new Exception("网络请求错误");
        }
    }

    private HttpResponse handleResponseData(HttpRequest request) throws Exception {
        // Reading and parsing the body is left to the request's onDoingExecute, and its state code
        // decides in httpConnect whether to retry.
        HttpResponse httpResponse = request.onDoingExecute(urlConnection);
        return httpResponse;
    }
}
