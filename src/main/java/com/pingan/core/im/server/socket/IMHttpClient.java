/*
 * Wraps an IMHttpManager built from the configured HTTP data to log in with an access token, send
 * packets with or without waiting, and fetch unread messages and their receipts over HTTP. The
 * asynchronous calls, including onPing, pass this object as the listener, so their replies return
 * through onHttpFinish. onHttpFinish uses the data attached to the request to tell a sent PAPacket
 * apart from the "UnreadMessages" and "receiptMessage" requests. Results go to the single
 * OnHttpMessageListener set with setOnHttpMessageListener and are dropped when none is set.
 * Unread-message replies go through processMsg, which parses each message and then uses the
 * returned URL to request either the next page or the receipt.
 */
package com.pingan.core.im.server.socket;

import android.text.TextUtils;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.http.IMHttpManager;
import com.pingan.core.im.client.http.desede.PM3DesCoder;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.PAPacketParserUtils;
import com.pingan.core.im.utils.JSONTool;
import com.pingan.core.im.utils.TimeUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description：http接口回调
 */
public class IMHttpClient implements HttpSimpleListener, PingListener {

    private static final String TAG = IMHttpClient.class.getSimpleName();

    /**
     * Created once in the constructor from IMClientConfig's HTTP data; every request this client
     * makes goes through it.
     */
    private IMHttpManager mIMHttpManager;


    public IMHttpClient() {
        mIMHttpManager = IMHttpManager.Factory
                .create(IMClientConfig.getInstance().getHttpData());
    }

    /**
     * Blocking login. It returns CODE_SUCCESS with the session fields filled in, CODE_UNAVAILABLE
     * when the server answers with another code, or CODE_REQUEST_FAIL after a non-zero state code,
     * a decryption error, a missing code or any exception while parsing.
     */
    public AccessTokenResponse loginWithAccesstoken() {
        IMHttpClient.AccessTokenResponse response = new AccessTokenResponse();
        HttpActionResponse httpActionResponse = (HttpActionResponse) mIMHttpManager
                .loginWithAccesstoken();

        // A non-zero state code is treated as a network failure and falls through to
        // CODE_REQUEST_FAIL at the end.
        if (httpActionResponse
                .getStateCode() == 0) {
            String data = null;

            // The login reply arrives as raw bytes and is decrypted to JSON text before it is
            // parsed.
            byte[] b = (byte[]) httpActionResponse.getResponseData();

            try {
                // 需要解密
                data = PM3DesCoder.decryptThreeDESECB(b, "YOUR_3DES_KEY");
            } catch (Exception e2) {
                e2.printStackTrace();
                // When decryption fails, the raw bytes are logged as text and the request counts
                // as failed.
                response.code = AccessTokenResponse.CODE_REQUEST_FAIL;
                PALog.e(TAG,
                        "持续登录失败:" + (new String(b)));
                return response;
            }

            try {
                JSONObject jsonObject = new JSONObject(data);
                String code = (String) JSONTool
                        .getValuseFromJSONObject(jsonObject, "code");
                String message = (String) JSONTool
                        .getValuseFromJSONObject(jsonObject, "message");
                // The code is read as a JSON string: "200" parses to 200 and matches CODE_SUCCESS,
                // while "203" or any other number gives CODE_UNAVAILABLE.
                if (!Tools.isEmpty(code)) {
                    int intcode = Integer.parseInt(code);
                    if (AccessTokenResponse.CODE_SUCCESS == intcode) {

                        String accesstoken = (String) JSONTool
                                .getValuseFromJSONObject(jsonObject, "body",
                                        "at");
                        String encryptkey = (String) JSONTool
                                .getValuseFromJSONObject(jsonObject, "body",
                                        "et");
                        String Loginsession = (String) JSONTool
                                .getValuseFromJSONObject(jsonObject, "body",
                                        "ls");
                        // iv is read as an Object and turned into text before parsing, so a JSON
                        // number and a numeric string both work. A missing iv becomes "null",
                        // which fails to parse and turns the whole login into CODE_REQUEST_FAIL.
                        Object vipStr = JSONTool
                                .getValuseFromJSONObject(jsonObject, "body",
                                        "iv");
                        String isChange = (String) JSONTool
                                .getValuseFromJSONObject(jsonObject, "body",
                                        "isChange");
                        int vip = Integer.parseInt("" + vipStr);
                        response.code = AccessTokenResponse.CODE_SUCCESS;
                        response.accesstoken = accesstoken;
                        response.Loginsession = Loginsession;
                        response.encryptkey = encryptkey;
                        response.vip = vip;
                        response.message = message;
                        // The full decrypted JSON text is kept in data next to the fields copied
                        // out of it.
                        response.data = data;
                        response.isChange = isChange;
                        PALog.e(TAG, "--------------resp code:" + response.code);
                        return response;
                    } else {
                        response.code = AccessTokenResponse.CODE_UNAVAILABLE;
                        PALog.w(TAG,
                                "持续登陆进行中    登陆失败    code:" + intcode,
                                PALog.FILE_NAME_SOCKET_AND_DEFAULT);
                        return response;
                    }
                } else {
                    PALog.e(TAG,
                            "持续登陆进行中    登陆失败    code为空",
                            PALog.FILE_NAME_SOCKET_AND_DEFAULT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                PALog.e(TAG,
                        "持续登陆进行中    登陆失败    错误：" + e.toString(),
                        PALog.FILE_NAME_SOCKET_AND_DEFAULT);
            }

        } else {
            PALog.w(TAG,
                    "持续登陆进行中    登陆失败    网络超时",
                    PALog.FILE_NAME_SOCKET_AND_DEFAULT);
        }
        response.code = AccessTokenResponse.CODE_REQUEST_FAIL;
        return response;
    }

    /**
     * Blocking send. Returns true only when the state code is 0 and the JSON reply's code is
     * "200"; any other code, a non-zero state or a body that is not valid JSON gives false.
     */
    public boolean sendMessage(PAPacket packet) {
        HttpActionResponse response = (HttpActionResponse) mIMHttpManager.sendMessage(packet);

        if (response.getStateCode() == 0) {
            String str = (String) response.getResponseData();
            try {
                JSONObject jsonObject = new JSONObject(str);

                String code = (String) JSONTool.getValuseFromJSONObject(jsonObject, "code");

                if ("200".equals(code)) {
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns at once; the reply is handled later by this object's onHttpFinish, because this
     * object is passed as the listener.
     */
    public void sendMessageAsyn(PAPacket packet) {
        mIMHttpManager.sendMessageExt(packet, this);
    }

    /**
     * Only one listener is kept: setting another one replaces it, and null silences all callbacks.
     */
    private OnHttpMessageListener onHttpMessageListener;

    @Override
    public void onHttpFinish(HttpResponse response) {
        HttpActionResponse httpActionResponse = (HttpActionResponse) response;
        String data = (String) httpActionResponse.getResponseData();

        PALog.d(TAG, "url:" + httpActionResponse.getHttpRequest().getUrl());
        try {
            PALog.d(TAG, "pram:" + httpActionResponse.getHttpRequest().getParamData());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        PALog.d(TAG, "onHttpFinish data : " + data);

        Object object = httpActionResponse.getHttpRequest().getData();
        // Stays 0 unless the server's systime parses; changeResponseSuccess then falls back to the
        // local server time.
        long time = 0;
        PALog.w("sendMessageExt", "onHttpFinish data:" + data + " url:" + httpActionResponse.getHttpRequest().getUrl(), "sendMessageExt");
        if (object instanceof PAPacket) {
            PAPacket packet = (PAPacket) object;
            PALog.w("sendMessageExt", "onHttpFinish  StateCode:" + response.getStateCode(), "sendMessageExt");
            if (response.getStateCode() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = (String) JSONTool.getValuseFromJSONObject(jsonObject, "code");
                    // On success the listener receives a newly built acknowledgement packet
                    // instead of the sent packet, and then any unread messages carried in the same
                    // reply are processed.
                    if ("200".equals(code)) {

                        String stime = (String) JSONTool.getValuseFromJSONObject(jsonObject, "body", "systime");
                        try {
                            time = Long.parseLong(stime);
                            PALog.d(TAG, "onHttpFinish data time: "+time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        onHttpSendMessage(changeResponseSuccess(packet, time), OnHttpMessageListener.STATE_SUCCESS);


                        processMsg(jsonObject);

                        return;
                    } else if ("1111".equals(code)) {// Loginsession不可用
                        onHttpSendMessage(packet, OnHttpMessageListener.STATE_FAIL_LOGINSESSION_UNAVAILABLE);
                        return;
                    } else if (!TextUtils.isEmpty(code)){
                        packet.addChild(PAPacket.PAPacketError.genErrorXmlItem(Integer.valueOf(code)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // 1011 is used when the reply cannot be parsed as JSON, and 1010 below when
                    // the state code is non-zero.
                    packet.addChild(PAPacket.PAPacketError.genErrorXmlItem(1011));
                }

            } else {
                packet.addChild(PAPacket.PAPacketError.genErrorXmlItem(1010));
            }
            // Every failure path that does not return earlier ends here: the packet is marked with
            // type error and reported as STATE_FAIL.
            packet.addAttribute("type", "error");
            onHttpSendMessage(packet, OnHttpMessageListener.STATE_FAIL);
            return;

        } else if (object instanceof String) {

            // Request data of type String marks requests that are not sends; any string other than
            // the two checked here is ignored.
            if ("UnreadMessages".equals(object)) {

                if (response.getStateCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = (String) JSONTool.getValuseFromJSONObject(jsonObject, "code");
                        // On 200 the messages are handed out by processMsg. Codes other than 200
                        // and 1111, and JSON errors, produce no callback at all.
                        if ("200".equals(code)) {

                            processMsg(jsonObject);

                        } else if ("1111".equals(code)) {// Loginsession不可用
                            onHttpReceiveMessage(null, OnHttpMessageListener.STATE_FAIL_LOGINSESSION_UNAVAILABLE);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A network failure is reported with a null packet, so listeners must accept
                    // null here.
                    onHttpReceiveMessage(null, OnHttpMessageListener.STATE_FAIL);
                }

            } else if ("receiptMessage".equals(object)) {// 回执

                // Receipt replies only produce log output; nothing reaches the listener.
                if (response.getStateCode() == 0) {

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = (String) JSONTool.getValuseFromJSONObject(jsonObject, "code");
                        if ("200".equals(code)) {
                            PALog.e(TAG, "ok msg receipt  http");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    PALog.e(TAG, "error  http");
                }


            }
        }

    }


    /**
     * Delivers each entry of body.unreadMsgs.msgList as a parsed PAPacket; an entry that fails XML
     * parsing is skipped and the rest still go through. A follow-up request is made only when the
     * list was non-empty and the URL is set: if hasNext is true it fetches the next page,
     * otherwise it sends the receipt.
     */
    private void processMsg(JSONObject jsonObject) {
        Boolean hasNext = (Boolean) JSONTool.getValuseFromJSONObject(jsonObject, "body", "hasNext");
        JSONArray jsonArray = (JSONArray) JSONTool.getValuseFromJSONObject(jsonObject, "body", "unreadMsgs", "msgList");
        String url = (String) JSONTool.getValuseFromJSONObject(jsonObject, "body", "unreadMsgs", "receiptmsgRandom");

        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {

                String msg = jsonArray.optString(i);
                try {
                    onHttpReceiveMessage(PAPacketParserUtils.parserXmlToPAPacket(msg), OnHttpMessageListener.STATE_SUCCESS);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (hasNext) {
                mIMHttpManager.getUnreadMessagesUrl(url, this);
            } else {
                mIMHttpManager.receiptMsgRandomUrl(url, this);
            }
        }
    }

    /**
     * The listener methods take the state first and the packet second, the reverse of this
     * helper's parameter order.
     */
    private void onHttpSendMessage(PAPacket packet, int code) {
        if (onHttpMessageListener != null) {
            onHttpMessageListener.onHttpSendMessage(code, packet);
        }
    }

    private void onHttpReceiveMessage(PAPacket packet, int code) {
        if (onHttpMessageListener != null) {
            onHttpMessageListener.onHttpReceiveMessage(code, packet);
        }
    }


    public void setOnHttpMessageListener(
            OnHttpMessageListener onHttpMessageListener) {
        this.onHttpMessageListener = onHttpMessageListener;
    }

    /**
     * States passed as the first argument: 200 for success, 201 for general failure and 1111 for
     * an unusable login session, the same value as the server's 1111 code.
     */
    public interface OnHttpMessageListener {
        public static final int STATE_SUCCESS = 200;
        public static final int STATE_FAIL = 201;
        public static final int STATE_FAIL_LOGINSESSION_UNAVAILABLE = 1111;

        void onHttpSendMessage(int state, PAPacket packet);

        void onHttpReceiveMessage(int state, PAPacket packet);
    }


    /**
     * Builds an acknowledgement that appears to come from the service. It keeps the original
     * element name, ID and type, addresses it to the original sender, sets from to the configured
     * service name, and adds a paic:msg:state body with state 0, the original recipient and the
     * message ID.
     */
    private PAPacket changeResponseSuccess(PAPacket packet, long sysTime) {

        PAPacket backPacket = new PAPacket(packet.getElementName());
        backPacket.setPacketID(packet.getPacketID());
        backPacket.addAttribute("type", packet.getAttribute("type"));
        backPacket.addAttribute("to", packet.getAttribute("from"));
        backPacket.addAttribute("from", IMClientConfig.getInstance().getConnectionConfig().getServiceName());
        // 生成XmlItem
        XmlItem xx = new XmlItem("body");
        xx.setNamespace("paic:msg:state");
        xx.addChild(new XmlItem("state", "0"));
        xx.addChild(new XmlItem("touser", packet.getAttribute("to")));
        xx.addChild(new XmlItem("msgID", packet.getPacketID()));
        backPacket.addChild(xx);

        // A non-zero systime, e.g. 1500, is stored as createCST and also updates the shared server
        // time; a systime of 0 falls back to the current server time from TimeUtils.
        if (sysTime != 0) {
            backPacket.setProperty("createCST", "" + sysTime);
            TimeUtils.updateServerTime(sysTime);
        } else {
            backPacket.setProperty("createCST", "" + TimeUtils.getServerTime());
        }

        return backPacket;
    }


    /**
     * Result holder filled by loginWithAccesstoken: code is always one of the three constants
     * below, and the other fields are set only for CODE_SUCCESS.
     */
    public static class AccessTokenResponse {
        public static final int CODE_SUCCESS = 200;
        public static final int CODE_REQUEST_FAIL = 204;

        public static final int CODE_UNAVAILABLE = 203;// 不可用

        public int code;
        public String message;
        public String accesstoken;
        public String Loginsession;
        public String encryptkey;
        public int vip;
        public String data;
        public String isChange;

        @Override
        public String toString() {
            return "AccessTokenResponse{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", accesstoken='" + accesstoken + '\'' +
                    ", Loginsession='" + Loginsession + '\'' +
                    ", encryptkey='" + encryptkey + '\'' +
                    ", vip=" + vip +
                    ", data='" + data + '\'' +
                    ", isChange='" + isChange + '\'' +
                    '}';
        }
    }

    /**
     * Each ping starts an asynchronous unread-message fetch whose reply comes back through
     * onHttpFinish; the method itself always returns false.
     */
    @Override
    public boolean onPing() {
        mIMHttpManager.getUnreadMessagesUrl("", this);
        return false;
    }

    private boolean isVip() {
        PAIMApi instance = PAIMApi.getInstance();
        return IMClientConfig.getInstance().checkVip(instance.getApplicationContext());
    }
}
