/*
 * Keeps cookies in a static map keyed by host, and keeps the current login session in a static
 * field. Every public method is synchronized on the class, so the map and the session change
 * together. setCookie and getResponseCookies write cookies, getRequestCookies turns them into a
 * header, and getLoginSession reads the saved session from the config store on first use.
 */
package com.pingan.core.im.http;

import android.net.Uri;

import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.log.PALog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Http Cookie 管理：按主机保存 cookie，请求时带上；登录 session 也在这里
 */
public class HttpCookie {

    private static final String TAG = "HttpCookie";

    public static final String SESSION_COOKIE_NAME = "hm_sessionid";

    /**
     * Host to cookie map; each inner map is created on demand by cookiesOf.
     */
    private static final Map<String, Map<String, String>> sCookies = new HashMap<String, Map<String, String>>();

    private static LoginSession sLoginSession;

    private static String host(String url) {
        // A null url, or one without a host, maps to the empty-string bucket, so all such urls
        // share one cookie set.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * 为 url 的主机设置名为 name 的 cookie，值为登录 session
     */
    public static synchronized void setCookie(String url, String name, LoginSession loginSession) {
        // The session field is replaced even when the new session is null.
        sLoginSession = loginSession;
        // A null session stores a null value, which getRequestCookies then skips, so the cookie is
        // left out of the header without being removed.
        cookiesOf(host(url)).put(name, loginSession == null ? null : loginSession.getSession());
    }

    /**
     * 该请求的 Cookie 头，形如 "a=1; b=2"，没有时返回 null
     */
    public static synchronized Object getRequestCookies(String url, String requestName) {
        Map<String, String> cookies = sCookies.get(host(url));
        if (cookies == null || cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The inner map is a LinkedHashMap, so names keep the order in which they were first
        // stored; overwriting a name keeps its place.
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // For stored pairs session=abc, lang=null and x=1, the result is "session=abc; x=1".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * 保存响应的 Set-Cookie；带回新的 session 时更新登录 session
     */
    public static synchronized void getResponseCookies(HttpURLConnection connection, String requestName) {
        // The header name is matched exactly as "Set-Cookie".
        List<String> setCookies = connection.getHeaderFields() == null ? null : connection.getHeaderFields().get("Set-Cookie");
        if (setCookies == null) {
            return;
        }
        Map<String, String> cookies = cookiesOf(connection.getURL().getHost());
        for (String setCookie : setCookies) {
            // Only the text before the first ';' counts, so "hm_sessionid=abc; Path=/; HttpOnly"
            // gives the pair "hm_sessionid=abc" and the attributes are ignored.
            String pair = setCookie.split(";", 2)[0];
            int index = pair.indexOf('=');
            // Skips entries with no '=' or with an empty name such as "=x"; values may contain '='
            // because only the first one splits.
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index).trim();
            String value = pair.substring(index + 1).trim();
            cookies.put(name, value);
            // A new session cookie replaces the in-memory session only; nothing here writes it to
            // the config store.
            if (SESSION_COOKIE_NAME.equals(name)) {
                sLoginSession = new LoginSession(value);
                PALog.i(TAG, requestName + " 更新LoginSession");
            }
        }
    }

    /**
     * 当前登录 session；尚未设置时读取配置库中保存的 session
     */
    public static synchronized LoginSession getLoginSession() {
        if (sLoginSession == null) {
            // Once loaded, this object is kept until setCookie or a response replaces it, so the
            // store is read at most once while no session is set.
            sLoginSession = new LoginSession(IMClientDBController.getInstance().getIMClientConfigDao().getConcfig("loginsession"));
        }
        return sLoginSession;
    }

    private static Map<String, String> cookiesOf(String host) {
        Map<String, String> cookies = sCookies.get(host);
        if (cookies == null) {
            cookies = new LinkedHashMap<String, String>();
            sCookies.put(host, cookies);
        }
        return cookies;
    }
}
