/*
 * Builds JSON request bodies for live-room operations and POSTs them to endpoints made by
 * appending a config-resolved path to URL_HOST. Each method looks up its path with
 * PAConfig.getConfig using one of the key constants below, creates a fresh HttpBasicMethod from
 * the factory, sets a JSON Content-Type header and sends the body. Most methods are asynchronous
 * and hand the outcome to an HttpSimpleListener. The three message loaders and getSpeakStatus
 * instead return the HttpResponse from a synchronous send. No method reads or writes instance
 * state, so calls need no particular order and share nothing but the static host.
 */
package com.pingan.paimkit.module.liveroom.http;

import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.pingan.core.im.http.action.HttpActionRequest;

/**
 * 直播间,http协议处理
 */

public class LiveRoomHttpManager {

    /**
     * Each constant's value is a configuration key, not a path: PAConfig.getConfig turns it into
     * the endpoint path, so the key string itself must match the configuration entry, for example
     * "liveroom_syn_new_msg" for LIVEROOM_NEW_MSG and "liveroom_syn_anchorinfo" for
     * LIVEROOM_GET_ANCHORINFO.
     */
    public static final String LIVEROOM_INFO_CHANGE = "liveroom_info_change";//更改直播间信息
    public static final String LIVEROOM_STATUS_CHANGE = "liveroom_status_change";//直播间状态管理(退出直播间)
    public static final String LIVEROOM_PROHIBIT_SPEAK = "liveroom_prohibit_speak";//禁言
    public static final String LIVEROOM_SYN_LIST = "liveroom_syn_list";//直播间同步列表信息
    public static final String LIVEROOM_NEW_MSG = "liveroom_syn_new_msg";//拉取最新消息
    public static final String LIVEROOM_SYN_PREVIOUS_MSG = "liveroom_syn_previous_msg";//拉取之前消息
    public static final String LIVEROOM_SYN_NEXT_MSG = "liveroom_syn_next_msg";//拉取后续消息
    public static final String LIVEROOM_SPEAK = "liveroom_speak";//直播间内发言
    public static final String LIVEROOM_REFURBISH_NUMBER = "liveroom_refurbish_number";//更新在线观看人数
    public static final String LIVEROOM_PROHIBIT_STATUS = "liveroom_prohibit_status";//禁言/解禁状态
    public static final String LIVEROOM_SUBSCRIBE = "liveroom_subscribe";//直播间预订
    public static final String LIVEROOM_UNFOLLOW = "liveroom_unfollow";//取消直播间预订
    public static final String LIVEROOM_GET_ANCHORINFO = "liveroom_syn_anchorinfo";//直播间同步主播信息
    public static final String LIVEROOM_GET_ROOMINFO = "liveroom_get_room_info";//获取直播间信息

    /**
     * Read once, when the class is initialized; every URL below is this host followed by the
     * looked-up path, so a later change to the "UserHost" setting is not seen by this class.
     */
    public static final String URL_HOST = PAConfig.getConfig("UserHost");
    private String TAG = LiveRoomHttpManager.class.getSimpleName();

    /**
     * 发言
     *
     * @param liveId
     * @param liveChatMessage
     * @param type
     * @param contentType
     * @param listener
     */
    public void sendLiveMessage(String liveId, LiveChatBaseMessage liveChatMessage, String type, int contentType, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_SPEAK);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();

        JSONObject jsonObject = new JSONObject();
        // Both values are turned into text by concatenation, so a number such as 12 becomes "12"
        // and a null object becomes "null"; the emptiness checks below drop the field only when
        // that text is empty.
        String totalTimes = liveChatMessage.getTotalTime() + "";
        String totalSizes = liveChatMessage.getTotalSize() + "";
        // partitions is used exactly as returned, so a null or empty value leaves the field out of
        // the body.
        String partitions = liveChatMessage.getPartitions();
        try {
            // putOpt adds nothing when the value is null, so absent message fields are missing
            // from the JSON rather than sent as null.
            jsonObject.putOpt("msgid", liveChatMessage.getMsgId());
            jsonObject.putOpt("from", liveChatMessage.getFrom());
            jsonObject.putOpt("body", liveChatMessage.getBody());
            jsonObject.putOpt("sendTime", liveChatMessage.getSendTime());
            jsonObject.putOpt("nickname", liveChatMessage.getNickName());
            jsonObject.putOpt("portrait", liveChatMessage.getPortrait());
            // The int content type goes out as a string, so 3 is sent as "3".
            jsonObject.putOpt("contentType", contentType + "");
            if (!TextUtils.isEmpty(totalTimes)) {
                jsonObject.putOpt("totalTime", totalTimes);
            }
            if (!TextUtils.isEmpty(totalSizes)) {
                jsonObject.putOpt("totalSize", totalSizes);
            }
            if (!TextUtils.isEmpty(partitions)) {
                jsonObject.putOpt("partitions", partitions);
            }
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The method returns at once, and the listener receives the outcome of the POST.
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    //拉取最新消息
    public HttpResponse loadLiveMessages(String liveId, String contentType, String maxMsgTimestamp) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_NEW_MSG);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("type", contentType);
            jsonObject.putOpt("maxMsgTimestamp", maxMsgTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpResponse response = httpMethod.sendSyncHttpRequest("POST", url, headers, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);
        return response;
    }

    //拉取之前消息
    public HttpResponse loadLivePreviousMessages(String liveId, String contentType, String minMsgTimestamp) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_SYN_PREVIOUS_MSG);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("type", contentType);
            jsonObject.putOpt("minMsgTimestamp", minMsgTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpResponse response = httpMethod.sendSyncHttpRequest("POST", url, headers, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);
        return response;
    }

    //拉取后续消息
    public HttpResponse loadLiveNextMessages(String liveId, String contentType, String maxMsgTimestamp) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_SYN_NEXT_MSG);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("type", contentType);
            jsonObject.putOpt("maxMsgTimestamp", maxMsgTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpResponse response = httpMethod.sendSyncHttpRequest("POST", url, headers, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);
        return response;
    }

    /**
     * 退出直播间
     *
     * @param liveId
     * @param listener
     */
    public void leaveLiveRoom(String liveId, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_STATUS_CHANGE);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 禁言
     *
     * @param liveId
     * @param username
     * @param listener
     */
    public void prohibitSpeak(String liveId, String username, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_PROHIBIT_SPEAK);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 获取直播间列表
     *
     * @param listVersion
     * @param pageno
     * @param lookupListVersion
     * @param listener
     */
    public void getRoomList(String listVersion, int pageno, String lookupListVersion, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_SYN_LIST);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveListVersion", listVersion);
            jsonObject.putOpt("pageno", pageno + "");
            jsonObject.putOpt("userSubscribeVersion", lookupListVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 更改直播间信息
     *
     * @param text
     * @param liveId
     * @param type
     * @param source
     * @param syncListen
     */
    public void updateLiveroomInfor(String text, String liveId, String type, String source, HttpSimpleListener syncListen) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_INFO_CHANGE);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("modifyInfoType", type);
            jsonObject.putOpt("source", source);
            jsonObject.putOpt("content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, syncListen, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 取消预定
     *
     * @param liveId
     * @param listener
     */
    public void unfollowLiveroom(String liveId, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_UNFOLLOW);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 预定
     *
     * @param liveId
     * @param listener
     */
    public void subscribe(String liveId, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_SUBSCRIBE);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 刷新
     *
     * @param asList
     * @param listener
     */
    public void refurbishNumbers(List<String> asList, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_REFURBISH_NUMBER);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        HttpJSONObject jsonObject = new HttpJSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String liveId : asList) {
            jsonArray.put(liveId);
        }
        jsonObject.put("liveIds", jsonArray);
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 获取主播信息
     *
     * @param liveId
     * @param username
     * @param listener
     */
    public void getAnchorInfo(String liveId, String username, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_GET_ANCHORINFO);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("anchorusername", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 获取发言状态
     *
     * @param liveId
     * @param username
     */
    public HttpResponse getSpeakStatus(String liveId, String username) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_PROHIBIT_STATUS);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("liveId", liveId);
            jsonObject.putOpt("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return httpMethod.sendSyncHttpRequest("POST", url, headers, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);
    }

    /**
     * 获取直播间信息
     *
     * @param liveId
     * @param listener
     */
    public void getRoomInfo(String liveId, HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(LIVEROOM_GET_ROOMINFO);
        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();

        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("liveId", liveId);

        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        httpMethod.sendAsyncHttpRequest("POST", url, headers, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

}
