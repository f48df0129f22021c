/*
 * Runs one HTTP request on its own thread and reports the outcome through an IHttpResp callback.
 * The static helpers build an instance from a URL plus either form fields or extra headers, then
 * start it on a new Thread. run() opens an HttpURLConnection and sends GET when no form map is
 * set, or POST with a urlencoded body otherwise, then reads the response body. A 301/302 is
 * followed by calling run() again on the same instance with the new location, so url, params,
 * headParams and redirectCount carry over from hop to hop.
 */
package com.gensee.glive.manage.net;

import android.text.TextUtils;

import com.gensee.common.GenseeConfig;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

public class HttpProxyPro implements Runnable {
    public static String SERVER_URL = "http://192.168.1.108/";
    public static final String APP_API = "appapi";
    /**
     * Built once when the class loads, so assigning SERVER_URL later does not change this value;
     * File.separator is "/" on Android.
     */
    public static final String SERVER_API_URL = SERVER_URL + APP_API + File.separator;

    /**
     * Milliseconds (10 s), used for both the connect timeout and the read timeout.
     */
    public static final int HTTP_REQ_TIMEOUT = 10 * 1000;
    private static final int MAX_REDIRECTS = 20;

    private static final String TAG = "HttpProxyPro-->";
    protected IHttpResp httpResp;
    protected String url;
    protected Map<String, Object> params;
    protected Map<String, String> headParams;
    /**
     * Counts the redirects this instance has followed; it is never reset, so a reused instance
     * keeps its count.
     */
    private int redirectCount = 0;

    public HttpProxyPro(String url) {
        this.url = url;
    }

    public HttpProxyPro(String url, IHttpResp httpResp) {
        this.httpResp = httpResp;
        this.url = url;
    }

    public HttpProxyPro(Map<String, String> params, String url, IHttpResp httpResp) {
        this.httpResp = httpResp;
        this.url = url;
        this.headParams = params;
    }

    public HttpProxyPro(String url, Map<String, Object> params, IHttpResp httpResp) {
        this.httpResp = httpResp;
        this.url = url;
        this.params = params;
    }

    private static boolean isSameHost(URL from, URL to) {
        if (!from.getHost().equalsIgnoreCase(to.getHost())) {
            return false;
        }
        return !("https".equalsIgnoreCase(from.getProtocol())
                && !"https".equalsIgnoreCase(to.getProtocol()));
    }

    /**
     * Turns null into "" and anything else into its toString() text, so an Integer 5 becomes "5".
     */
    private String checkString(Object obj) {
        if (null == obj) {
            return "";
        }

        return obj + "";
    }

    /**
     * Builds key=value pairs joined by "&", in the map's iteration order. Only the values are
     * URL-encoded, with the platform default charset of the one-argument URLEncoder.encode; keys
     * are copied as they are. For example, {a=1, b="x y"} gives "a=1&b=x+y". A null or empty map
     * returns null, and run() then sends a POST with no body.
     */
    private byte[] getFormData(Map<String, Object> params) {
        if (null == params || params.size() <= 0) {
            return null;
        }

        byte[] formData = null;
        StringBuffer buffer = new StringBuffer();

        for (Map.Entry<String, Object> one : params.entrySet()) {
            buffer.append(one.getKey()).append("=");
            buffer.append(URLEncoder.encode(checkString(one.getValue())));
            buffer.append("&");
        }

        buffer.deleteCharAt(buffer.length() - 1);// 最后一个为"&"，删掉
        formData = buffer.toString().getBytes();
        return formData;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
     * default charset. The stream is not closed here; run() closes it in its finally block.
     */
    public static String dealResponseResult(InputStream inputstream) throws Exception {
        String result = "";
        ByteArrayOutputStream boutputstream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        while (-1 != (len = inputstream.read(data))) {
            boutputstream.write(data, 0, len);
        }
        result = new String(boutputstream.toByteArray());
        return result;
    }

    /**
     * Returns a string resource id, not a code. -1001 maps to the timeout message, and -1002
     * (unknown host) or -1000 maps to the connect-failure message; any other code gets the generic
     * message.
     */
    protected int getConnectErrMsg(int code) {
        if (-1001 == code) {
            return R.string.connect_req_timeout_failure;
        } else if (-1002 == code || IHttpResp.CONNECT_FAILURE == code) {
            return R.string.connect_req_connect_failure;
        }

        return R.string.connect_req_failure;
    }

    @Override
    public void run() {
        HttpResultPro httpResult = null;
        HttpURLConnection connection = null;
        OutputStream outStream = null;
        InputStream inputStream = null;
        try {
            URL urlReq = new URL(url);
            connection = (HttpURLConnection) urlReq.openConnection();
            connection.setConnectTimeout(HTTP_REQ_TIMEOUT);
            connection.setReadTimeout(HTTP_REQ_TIMEOUT);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", GenseeConfig.getUA());
            // This is set before the caller's headers, so a caller entry with the same key
            // replaces it.
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            if (null != headParams && headParams.size() > 0) {
                for (Map.Entry<String, String> header : headParams.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // Only a null map selects GET; an empty map still sends a POST, with no body.
            if (null == params) {
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] data = getFormData(params);
                if (null != data && data.length > 0) {
                    connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                    outStream = connection.getOutputStream();
                    outStream.write(data);
                    outStream.flush();
                    outStream.close();
                }
            }

            int responseCode = connection.getResponseCode();
            GenseeLog.i(TAG, "responseCode:" + responseCode);
            GenseeLog.i(TAG, "getHeaderFields:" + connection.getHeaderFields());
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else {
                if (301 == responseCode || 302 == responseCode) {
                    // follow the redirect by re-running the request against the new location
                    String location = connection.getHeaderField("Location");
                    // A relative Location is resolved against the current URL. If the location is
                    // empty, the limit is reached, or the protocol is not http(s), inputStream
                    // stays null, and reading it below ends in the general catch.
                    if (!TextUtils.isEmpty(location) && redirectCount < MAX_REDIRECTS) {
                        URL target = new URL(urlReq, location);
                        String protocol = target.getProtocol();
                        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
                            // On a cross-host move or an https downgrade, the headers and form
                            // fields are cleared, so the next hop goes out as a plain GET; a
                            // same-host redirect repeats the POST with the same body.
                            if (!isSameHost(urlReq, target)) {
                                headParams = null;
                                params = null;
                            }
                            if (null != connection) {
                                connection.disconnect();
                            }
                            redirectCount++;
                            url = target.toString();
                            // The nested run() does the whole request and its callbacks. After the
                            // return, this call's finally still runs: it disconnects again, and
                            // because httpResult is still null here it calls no second onResp.
                            run();
                            return;
                        }
                    }
                } else {
                    // Non-2xx, non-redirect bodies are still read and passed to onResp with their
                    // status code.
                    inputStream = connection.getErrorStream();
                }
            }

            // Any non-redirect status, such as 404, also reaches this point, and the caller
            // receives the body with its code.
            httpResult = new HttpResultPro();
            String result = dealResponseResult(inputStream);
            httpResult.setResultCode(responseCode);
            httpResult.setResultValue(result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            GenseeLog.e(TAG, e);
            httpResp.onConnectErr(getConnectErrMsg(IHttpResp.CONNECT_TIME_OUT));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            GenseeLog.e(TAG, e);
            httpResp.onConnectErr(getConnectErrMsg(IHttpResp.CONNECT_UNKNOWN_HOST));
        } catch (Exception e) {
            e.printStackTrace();
            GenseeLog.e(TAG, e);
            httpResp.onConnectErr(getConnectErrMsg(IHttpResp.CONNECT_FAILURE));
        } finally {
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }

            // onResp is called after the streams are closed and the connection is dropped,
            // whenever a result object was created. This includes the case where reading the body
            // then threw and onConnectErr has already run.
            if (null != httpResult) {
                httpResp.onResp(httpResult);
            }
        }
    }

    /**
     * Both callbacks run on the worker thread that executes run(). onConnectErr receives the
     * resource id from getConnectErrMsg, not one of these constants.
     */
    public interface IHttpResp {
        int CONNECT_OK = 200;
        int CONNECT_FAILURE = -1000;
        int CONNECT_TIME_OUT = -1001;
        int CONNECT_UNKNOWN_HOST = -1002;

        void onResp(HttpResultPro result);

        void onConnectErr(int code);
    }

    /**
     * Each call starts a new, separate thread; the request and its callbacks run there.
     */
    public static void httpPost(String url, Map<String, Object> params, IHttpResp httpResp) {
        Thread httpProxy = new Thread(new HttpProxyPro(url, params, httpResp));
        httpProxy.start();
    }

    public static void httpGet(String url, IHttpResp httpResp) {
        Thread httpProxy = new Thread(new HttpProxyPro(url, httpResp));
        httpProxy.start();
    }

    /**
     * The header map becomes request headers; with no form map, the request is a GET.
     */
    public static void httpGet(Map<String, String> params, String url, IHttpResp httpResp) {
        Thread httpProxy = new Thread(new HttpProxyPro(params, url, httpResp));
        httpProxy.start();
    }
}
