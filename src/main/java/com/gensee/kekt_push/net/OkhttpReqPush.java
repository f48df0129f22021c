/*
 * Static wrappers for the push-message endpoints. Each one builds a string parameter map, resolves
 * its endpoint path through the inherited getURL and passes both to the inherited execute, naming
 * the class the reply should be parsed into and the callback that receives it. None of them keeps
 * any state between calls.
 */
package com.gensee.kekt_push.net;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.kekt_push.bean.GetRowNumberResp;
import com.gensee.kekt_push.bean.HaveReadMessageResp;
import com.gensee.kekt_push.bean.MessagePushCountResp;
import com.gensee.kekt_push.bean.MessagePushResp;

import java.util.HashMap;
import java.util.Map;

public class OkhttpReqPush extends OkHttpReq {
    public final static String API_GetPushMessages = "/webcast/skyclassroom/messagePush/getPushMessages";
    public final static String API_MessagePushList = "/webcast/skyclassroom/messagePush/messagePushList";
    public final static String API_HAVEREADMESSAGE = "/webcast/skyclassroom/messagePush/haveReadMessage";
    public final static String API_GETROWNUMBER = "/webcast/skyclassroom/messagePush/getRowNumber";

    /**
     * Sends no parameters; the reply is parsed as MessagePushCountResp.
     */
    public static void reqGetPushMessages(IHttpProxyResp iHttpResp) {
        Map<String, String> params = new HashMap<>();
        execute(getURL(API_GetPushMessages), params, iHttpResp, MessagePushCountResp.class, true);
    }

    public static void reqMessagePushList(int pageNum, IHttpProxyResp iHttpResp) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        // Page size is fixed at 10, the same value reqGetRowNumber sends, while pageNum is passed
        // through unchecked.
        params.put("pageSize", String.valueOf(10));
        execute(getURL(API_MessagePushList), params, iHttpResp, MessagePushResp.class, true);
    }

    public static void reqHaveReadMessage(String type, String pushIds, IHttpProxyResp iHttpResp) {
        Map<String, String> params = new HashMap<>();
        params.put("signType", type);
        // Only signType "0" also sends pushId; any other type sends signType alone and drops the
        // pushIds argument.
        if ("0".equals(type)) {
            params.put("pushId", pushIds);
        }
        execute(getURL(API_HAVEREADMESSAGE), params, iHttpResp, HaveReadMessageResp.class, true);
    }

    /**
     * Sends one push id with the same page size of 10 and parses the reply as GetRowNumberResp.
     */
    public static void reqGetRowNumber(String pushId, IHttpProxyResp iHttpResp) {
        Map<String, String> params = new HashMap<>();
        params.put("pushId", pushId);
        params.put("pageSize", String.valueOf(10));
        execute(getURL(API_GETROWNUMBER), params, iHttpResp, GetRowNumberResp.class, true);
    }
}
