/*
 * Builds JSON request bodies and posts them to four configured endpoints: fetching offline
 * messages, fetching online messages, and sending a receipt for each kind. Each public method asks
 * the IMMessageParamInterface for a body, pairs it with a fresh JSON Content-Type header map and
 * sends it through the HttpBasicMethod. The async variants report to an HttpSimpleListener with
 * the given Handler; the sync variants return the HttpResponse. Both collaborators are injected
 * through the constructors, and the no-argument constructor uses the default factories. All URLs
 * are fixed when the class is loaded.
 */
package com.pingan.core.im.syncdata.message;

import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpData;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageDataSync {

    public final static String KEY_HOST = "UserHost";
    /**
     * Read once during class initialisation; each URL below is this host string with a configured
     * path appended, so configuration read later does not change them.
     */
    public final static String URL_HOST = PAConfig.getConfig(KEY_HOST);

    /**
     * Read from the "PublicHost" key on its own, without URL_HOST in front.
     */
    public final static String URL_PUBLIC_HOST = PAConfig
            .getConfig("PublicHost");

    /**
     * The strings are joined directly: a host "h" and a path "/p" give "h/p", so any separating
     * slash must come from the configuration.
     */
    public final static String URL_FETCH_OFFLINE_MESSAGE = URL_HOST
            + PAConfig.getConfig("FetchOfflineMessage");
    public final static String URL_FETCH_ONLINE_MESSAGE = URL_HOST
            + PAConfig.getConfig("FetchOnlineMessage");

    public final static String URL_OFFLINE_MSG_RECEIPT = URL_HOST
            + PAConfig.getConfig("OfflineMsgReceipt");
    public final static String URL_ONLINE_MSG_RECEIPT = URL_HOST
            + PAConfig.getConfig("OnlineMsgReceipt");

    /**
     * Shared by all eight public request methods and assigned only in the constructor.
     */
    private HttpBasicMethod mHttpBasicMethod;
    private IMMessageParamInterface mParamMessage;

    public interface IMMessageParamInterface {
        JSONObject createFetchOfflineMessage(String limit,
                                             String receiptMsgRandom, boolean hasReceiptMsg);

        JSONObject createFetchOnlineMessage(String limit, String receiptMsgRandom);

        JSONObject createOfflineMsgReceipt(String receiptMsgRandom);

        JSONObject createOnlineMsgReceipt(String receiptMsgRandom);

        static class Factory {
            public static IMMessageParamInterface create() {
                return new IMMessageParamImpl();
            }

            public static class IMMessageParamImpl implements IMMessageParamInterface {
                /**
                 * Looked up on each call, so the username reflects whatever HttpData the
                 * IMClientConfig instance holds at the moment the body is built.
                 */
                private HttpData getHttpData() {
                    return IMClientConfig.getInstance().getHttpData();
                }

                /**
                 * Every body starts with the "username" field; a JSONException here skips the
                 * remaining fields in the caller's try block.
                 */
                private void setLoginSeeion(JSONObject httpBody) throws JSONException {
                    httpBody.put("username", getHttpData().getUsername());
                }

                @Override
                public JSONObject createFetchOfflineMessage(String limit,
                                                            String receiptMsgRandom, boolean hasReceiptMsg) {
                    JSONObject httpBody = new JSONObject();
                    try {
                        setLoginSeeion(httpBody);
                        // The five k fields are always sent as the string "0" in offline fetches;
                        // online fetches and receipts never include them.
                        httpBody.put("k5", "0");
                        httpBody.put("k3", "0");
                        httpBody.put("k4", "0");
                        httpBody.put("k6", "0");
                        httpBody.put("k7", "0");
                        // TextUtils.isEmpty is true for both null and "", so either value leaves
                        // the key out instead of sending an empty field.
                        if (!TextUtils.isEmpty(limit)) {
                            httpBody.put("limit", limit);
                        }
                        if (!TextUtils.isEmpty(receiptMsgRandom)) {
                            httpBody.put("receiptmsgRandom", receiptMsgRandom);
                        }
                    } catch (JSONException e) {
                        // The error is only printed; the partly filled body is still returned, so
                        // callers never receive null.
                        e.printStackTrace();
                    }
                    return httpBody;
                }

                @Override
                public JSONObject createFetchOnlineMessage(String limit,
                                                           String receiptMsgRandom) {
                    JSONObject httpBody = new JSONObject();
                    try {
                        setLoginSeeion(httpBody);
                        if (!TextUtils.isEmpty(limit)) {
                            httpBody.put("limit", limit);
                        }
                        if (!TextUtils.isEmpty(receiptMsgRandom)) {
                            httpBody.put("receiptmsgRandom", receiptMsgRandom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return httpBody;
                }

                @Override
                public JSONObject createOfflineMsgReceipt(String receiptMsgRandom) {
                    // Receipts carry only the username and the optional receiptmsgRandom, never a
                    // limit.
                    JSONObject httpBody = new JSONObject();
                    try {
                        setLoginSeeion(httpBody);

                        if (!TextUtils.isEmpty(receiptMsgRandom)) {
                            httpBody.put("receiptmsgRandom", receiptMsgRandom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return httpBody;
                }

                @Override
                public JSONObject createOnlineMsgReceipt(String receiptMsgRandom) {
                    JSONObject httpBody = new JSONObject();
                    try {
                        setLoginSeeion(httpBody);
                        if (!TextUtils.isEmpty(receiptMsgRandom)) {
                            httpBody.put("receiptmsgRandom", receiptMsgRandom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return httpBody;
                }
            }
        }
    }

    public IMMessageDataSync() {
        // Delegates to the three-argument constructor with the default transport and the default
        // body builder.
        this(HttpBasicMethod.Factory.create(), IMMessageParamInterface.Factory
                .create());
    }

    public IMMessageDataSync(HttpBasicMethod httpBasicMethod) {
        this(httpBasicMethod, IMMessageParamInterface.Factory.create());
    }

    public IMMessageDataSync(HttpBasicMethod httpBasicMethod,
                             IMMessageParamInterface paramMessage) {
        super();
        this.mHttpBasicMethod = httpBasicMethod;
        this.mParamMessage = paramMessage;
    }

    private HashMap<String, Object> getHeadMap() {
        // A new map per request, so changing the headers of one request cannot leak into later
        // ones.
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    private void sendAsyncHttpRequest(String url,
                                      HashMap<String, Object> headers, JSONObject body,
                                      final HttpSimpleListener ccInterface, Handler handler) {
        // Every request in this class is a POST; the same 100 and 300 arguments are passed on both
        // the async and the sync path.
        mHttpBasicMethod.sendAsyncHttpRequest("POST", url,
                headers, ccInterface, 100, 300, body, handler);
    }

    private HttpResponse sendSyncHttpRequest(String url,
                                             HashMap<String, Object> headers, JSONObject body) {
        // Unlike the async path, the response comes back as the return value rather than through a
        // listener.
        return mHttpBasicMethod.sendSyncHttpRequest("POST",
                url, headers, 100, 300, body);
    }

    /**
     * 请求服务器获取离线消息数据
     *
     * @param limit
     * @param receiptMsgRandom
     * @param hasReceiptMsg
     * @param simpleListener
     */
    public void fetchOfflineMessageASync(String limit, String receiptMsgRandom,
                                         boolean hasReceiptMsg, final HttpSimpleListener simpleListener, Handler hanler) {
        // The four async methods differ only in body builder and URL; the listener and Handler are
        // passed straight to the transport.
        JSONObject body = mParamMessage.createFetchOfflineMessage(limit,
                receiptMsgRandom, hasReceiptMsg);
        sendAsyncHttpRequest(URL_FETCH_OFFLINE_MESSAGE, getHeadMap(), body,
                simpleListener, hanler);
    }

    /**
     * 请求服务器获取离线消息数据
     *
     * @param limit
     * @param receiptMsgRandom
     * @param hasReceiptMsg
     */
    public HttpResponse fetchOfflineMessageSync(String limit,
                                                String receiptMsgRandom, boolean hasReceiptMsg) {
        // Returns whatever the transport returns; this class neither checks the status nor parses
        // the body.
        JSONObject body = mParamMessage.createFetchOfflineMessage(limit,
                receiptMsgRandom, hasReceiptMsg);
        return sendSyncHttpRequest(URL_FETCH_OFFLINE_MESSAGE, getHeadMap(),
                body);
    }

    /**
     * 请求服务器获取实时消息数据
     *
     * @param limit
     * @param receiptMsgRandom
     * @param simpleListener
     */
    public void fetchOnlineMessageASync(String limit, String receiptMsgRandom,
                                        final HttpSimpleListener simpleListener, Handler hanler) {
        // Same body as the sync online fetch, so both modes send identical requests for the same
        // arguments.
        JSONObject body = mParamMessage.createFetchOnlineMessage(limit,
                receiptMsgRandom);
        sendAsyncHttpRequest(URL_FETCH_ONLINE_MESSAGE, getHeadMap(), body,
                simpleListener, hanler);
    }

    /**
     * 请求服务器获取实时消息数据
     *
     * @param limit
     * @param receiptMsgRandom
     */
    public HttpResponse fetchOnlineMessageSync(String limit,
                                               String receiptMsgRandom) {
        JSONObject body = mParamMessage.createFetchOnlineMessage(limit,
                receiptMsgRandom);
        return sendSyncHttpRequest(URL_FETCH_ONLINE_MESSAGE, getHeadMap(), body);
    }

    /**
     * 通知服务器清楚离线消息
     *
     * @param receiptMsgRandom
     * @param ccInterface
     */
    public void receiptOfflineMessageASync(String receiptMsgRandom,
                                           final HttpSimpleListener ccInterface, Handler hanler) {
        // Sends the username and, when non-empty, receiptmsgRandom to the offline receipt URL.
        JSONObject body = mParamMessage
                .createOfflineMsgReceipt(receiptMsgRandom);
        sendAsyncHttpRequest(URL_OFFLINE_MSG_RECEIPT, getHeadMap(), body,
                ccInterface, hanler);
    }

    /**
     * 通知服务器清楚离线消息
     *
     * @param receiptMsgRandom
     */
    public HttpResponse receiptOfflineMessageSync(String receiptMsgRandom) {
        JSONObject body = mParamMessage
                .createOfflineMsgReceipt(receiptMsgRandom);
        return sendSyncHttpRequest(URL_OFFLINE_MSG_RECEIPT, getHeadMap(), body);
    }

    /**
     * 通知服务器清楚实时消息
     *
     * @param receiptMsgRandom
     * @param ccInterface
     */
    public void receiptOnlineMessageASync(String receiptMsgRandom,
                                          final HttpSimpleListener ccInterface, Handler hanler) {
        // Same body shape as the offline receipt, but posted to the online receipt URL.
        JSONObject body = mParamMessage
                .createOnlineMsgReceipt(receiptMsgRandom);
        sendAsyncHttpRequest(URL_ONLINE_MSG_RECEIPT, getHeadMap(), body,
                ccInterface, hanler);
    }

    /**
     * 通知服务器清楚实时消息
     *
     * @param receiptMsgRandom
     */
    public HttpResponse receiptOnlineMessageSync(String receiptMsgRandom) {
        JSONObject body = mParamMessage
                .createOnlineMsgReceipt(receiptMsgRandom);
        return sendSyncHttpRequest(URL_ONLINE_MSG_RECEIPT, getHeadMap(), body);
    }

}
