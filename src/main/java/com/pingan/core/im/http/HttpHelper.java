/*
 * Static helpers for building request URLs and for the HTTPS setup that HttpCore uses outside the
 * prd and uat tags. initURL validates the URL with hasProtocol and appends parameters encoded by
 * getRequestURLParam. trustAllHosts and DO_NOT_VERIFY supply the socket factory and hostname
 * check. getHostFromUrl reduces a URL to its scheme and host.
 */
package com.pingan.core.im.http;

import com.pingan.core.im.log.PALog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * @hide
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    public static String initURL(String url, Object param, String requestSimName) {
        try {
            if (!hasProtocol(url)) {
                return null;
            }
            if (param != null) {
                String urlParam = getRequestURLParam(param);
                return url + "?" + urlParam;
            } else {
                return url;
            }
        } catch (UnsupportedEncodingException e) {
            PALog.e(TAG, "httpFrame  " + requestSimName + " threadName:"
                            + Thread.currentThread().getName()
                            + " initURL HttpHelper initURL  存在非法的传参  "
                            + param);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取地址拼接数据
     * @param param
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getRequestURLParam(Object param) throws UnsupportedEncodingException {
        // A null param gives an empty string and a Map is form-encoded by the overload below. Any
        // other value is cast to String and used as already encoded, so it must be a String.
        if (param == null) {
            return "";
        }
        if (param instanceof Map<?, ?>) {
            return getRequestURLParam((Map) param);
        } else {
            return (String) param;
        }
    }

    /**
     * Keys are appended as given and values are URL-encoded as UTF-8, in key-set order. A null value
     * becomes "null", and byte[] values are decoded with the platform default charset. For example
     * {a=1, b=x} gives "a=1&b=x".
     */
    private static String getRequestURLParam(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuffer param = new StringBuffer();
        if (params == null) {
            return param.toString();
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object tempObj = params.get(key);
            String keyValue;
            if (tempObj instanceof byte[]) {
                keyValue = new String((byte[]) tempObj);
            } else {
                keyValue = "" + tempObj;
            }
            // The & goes before every pair except the first, which is recognised by the buffer
            // still being empty.
            if (!"".equals(param.toString())) {
                param.append("&");
            }
            param.append(key).append("=");
            param.append(URLEncoder.encode(keyValue, "UTF-8"));
        }
        return param.toString();
    }

    /**
     * Set once the attempt has been made, whether or not the context was built, so later calls do
     * nothing for the rest of the process.
     */
    private static boolean hasTrustAllHosts;

    /**
     * 安装使用系统默认证书校验的默认SSLSocketFactory，只执行一次
     */
    public static void trustAllHosts() {
        if (!hasTrustAllHosts) {
            // Install the platform default trust manager

            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                // The factory becomes the default for every HttpsURLConnection opened afterwards
                // in the process.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasTrustAllHosts = true;
        }
    }

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The platform default verifier is looked up on each call, so a later change to it
            // takes effect here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static String getHostFromUrl(String urlString) {
        String host = null;
        try {
            URL url = new URL(urlString);
            host = url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            PALog.e(TAG, "httpFrame  threadName:" + Thread.currentThread().getName()
                    + " getHostFromUrl " + e.getMessage());
        }
        return host;
    }

    /**
     * 判断url是否包含可识别的协议头。不包含，则为不合法的url
     * @param urlString
     * @return
     */
    public static boolean hasProtocol(String urlString) {
        try {
            // new URL throws MalformedURLException for a null string, a missing protocol or one
            // with no handler, which is what this detects; the getProtocol call itself changes
            // nothing.
            URL url = new URL(urlString);
            url.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            PALog.e(TAG, "httpFrame  threadName:" + Thread.currentThread().getName()
                    + " hasProtocol " + e.getMessage());
            return false;
        }
        return true;
    }
}
