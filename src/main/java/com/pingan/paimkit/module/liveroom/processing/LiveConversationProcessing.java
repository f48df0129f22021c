/*
 * Talks to the live-room HTTP API for chat messages and turns its JSON replies into
 * LiveChatBaseMessage objects and listener callbacks. Message history and speak status are fetched
 * synchronously and parsed in place. Send, leave, mute and anchor lookups instead pass an
 * HttpSimpleListener whose onHttpFinish does the parsing. A reply counts as a success only when it
 * is an HttpActionResponse with state code 0 and a JSON code of 200. Loaded messages pass through
 * a bounded window of recent message ids that each initial load resets, so duplicates are dropped
 * only across loads made on the same instance.
 */
package com.pingan.paimkit.module.liveroom.processing;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchorInfo;
import com.pingan.paimkit.module.liveroom.http.LiveRoomHttpManager;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomAnchorInfoListener;
import com.pingan.paimkit.module.liveroom.listener.LoadLiveMsgListener;
import com.pingan.paimkit.module.liveroom.liveSession.LiveSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播会话处理类
 */
public class LiveConversationProcessing {

    /**
     * Recently seen message ids in arrival order, oldest first; isReceivedMsg caps it and an
     * initial load clears it.
     */
    private List<String> receivedMsgIds = new ArrayList<>();

    /**
     * One HTTP manager reused for every request made by this instance.
     */
    private LiveRoomHttpManager mLiveHttpManager =new LiveRoomHttpManager();
    /**
     * 加载直播室内的消息记录
     * loadType 加载消息类型（4：初次加载，5：加载之前的消息，6：加载之后的消息）
     */
    public void loadLiveMessages(int loadType,String chatroomid,String liveId,String msgId, LoadLiveMsgListener loadLiveMsgListener) {

        List<LiveChatBaseMessage> showMsgList = new ArrayList<>();
        HttpResponse response = null;
        // Any loadType other than 4, 5 or 6 leaves response null, so the instanceof test below
        // fails and no callback is made.
        if (loadType == 4){
            // An initial load starts a fresh id window, so messages seen before it are shown
            // again.
            receivedMsgIds.clear();
            response = mLiveHttpManager.loadLiveMessages(chatroomid,liveId,msgId);
        }
        else if (loadType == 5){
            response = mLiveHttpManager.loadLivePreviousMessages(chatroomid,liveId,msgId);
        }
        else if (loadType == 6){
            response = mLiveHttpManager.loadLiveNextMessages(chatroomid,liveId,msgId);
        }
        // A response of any other type also ends with no callback; only a non-zero state code
        // reports 101.
        if (response instanceof HttpActionResponse) {
            if (response.getStateCode() == 0){
                try {
                    String result = (String) ((HttpActionResponse) response).getResponseData();
                    JSONObject mMainObject = new JSONObject(result);
                    // Code 200 is success and 4003 goes to onLoadError. Any other code ends with
                    // no callback; a parse error or a missing messageList goes to onLoadError.
                    if (mMainObject != null && 200 == mMainObject.optInt("code",0)){
                        JSONObject jsonObject1 = new JSONObject(mMainObject.optString("body"));
                        // The timestamps default to 0 and newNotice to an empty string when the
                        // body lacks them.
                        long minMsgTimestamp = jsonObject1.optLong("minMsgTimestamp");
                        long maxMsgTimestamp = jsonObject1.optLong("maxMsgTimestamp");
                        String newNotice = jsonObject1.optString("newNotice");
                        JSONArray messageList = jsonObject1.optJSONArray("messageList");
                        for (int index = 0;index<messageList.length();index++){
                            JSONObject jsonObject = (JSONObject) messageList.get(index);
//                            时间段加载中，防止自己发送的消息重复显示
                            if (PMDataManager.getInstance().getUserInformation().getUserName().equals(jsonObject.optString("from")) && loadType == 6){
                                continue;
                            }
                            LiveChatBaseMessage message = createMsgByType(jsonObject);
                            // Messages from history loads (4 and 5) are flagged as loaded;
                            // messages from a type 6 load are not.
                            if (loadType != 6){
                                message.setIsLoad(true);
                            }
                            // isReceivedMsg records the id as it checks it, so an id repeated
                            // inside one reply is kept only once.
                            if (!isReceivedMsg(message)){
                                // Inserting at index 0 reverses the server order: for messages a,
                                // b, c the listener receives c, b, a.
                                showMsgList.add(0,message);
                            }
                        }
                        if (loadLiveMsgListener!=null){
                            loadLiveMsgListener.onLoadSuccess(minMsgTimestamp,maxMsgTimestamp,showMsgList,newNotice);
                        }
                    }else if (mMainObject != null && 4003 == mMainObject.optInt("code",0)){
                        if (loadLiveMsgListener != null){
                            loadLiveMsgListener.onLoadError(4003);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (loadLiveMsgListener != null){
                        loadLiveMsgListener.onLoadError(101);
                    }
                }
            } else{
                if (loadLiveMsgListener != null){
                    loadLiveMsgListener.onLoadError(101);
                }
            }

        }
    }

    /**
     * Returns true for an id already in the window and otherwise records it. The size check runs
     * before the add, so the window peaks at 31 ids: at 31 the oldest is removed and the new id
     * brings it back to 31. Ids are compared with equals, so after the first null id every later
     * null counts as seen.
     */
    public boolean isReceivedMsg(LiveChatBaseMessage liveChatMessage){
        if (receivedMsgIds.contains(liveChatMessage.getMsgId())){
            return true;
        }
        else {
            if (receivedMsgIds.size()>30){
                receivedMsgIds.remove(0);
            }
            receivedMsgIds.add(liveChatMessage.getMsgId());
            return false;
        }
    }

    /**
     * If contentType is not an integer, it is treated as -1. A non-integer totalTime for type 2
     * is treated as 0.
     */
    public LiveChatBaseMessage createMsgByType(JSONObject jsonObject){
        // Fields come from optString, so a missing key becomes an empty string; if anything
        // throws, the partly filled message is still returned.
        LiveChatBaseMessage message = new LiveChatBaseMessage();
        String from = "";
        String portrait = "";
        String nickName = "";
        String body = "";
        String lversion = "";
        String msgid = "";
        int contentType = -1;
        try {
            contentType = jsonObject.optInt("contentType", -1);
            // Types 1, 2 and 3 copy body into the URL path, and type 2 also sets totalTime; type 9
            // and any other type get only the common fields set below.
            switch (contentType) {
                case 1:
                    message.setUrlPath(jsonObject.optString("body"));
                    break;
                case 2:
                    message.setUrlPath(jsonObject.optString("body"));
                    message.setTotalTime(jsonObject.optInt("totalTime", 0));
                    break;
                case 3:
                    message.setUrlPath(jsonObject.optString("body"));
                    break;
                case 9:
                    break;
                default:
                    break;
            }
            //消息id
            msgid = jsonObject.optString("msgid");
            //消息发送时间
            lversion = jsonObject.optString("lversion");
            //消息发送者
            from = jsonObject.optString("from");
            //判断消息方向
            int msgProto = 1;
            // Direction is 0 when the sender is the current user and 1 otherwise.
            if (PMDataManager.getInstance().getUserInformation().getUserName().equals(from)){
                msgProto = 0;
            }
            //设置消息内容（body）
            body = jsonObject.optString("body");
            //发送者昵称
            nickName = jsonObject.optString("nickname");
            //发送者头像
            portrait = jsonObject.optString("portrait");
            message.setMsgId(msgid);
            message.setFrom(from);
            message.setBody(body);
            message.setSendTime(lversion);
            message.setNickName(nickName);
            message.setPortrait(portrait);
            message.setContentType(contentType);
            message.setMsgProto(msgProto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return message;
    }

    public void sendLiveMessage(String chatRoomId,final LiveChatBaseMessage liveMessage,String msgId,int chatRoomType, final LiveSession.LiveMsgSendListener liveSendListener){
        // Code 200 sets the send time and reports success. Any other code goes to onSendFailed
        // with that code, so {"code":500} gives 500 and a missing code gives 0. A non-zero state
        // code or unparsable JSON gives -1. A response that is not an HttpActionResponse produces
        // no callback.
        mLiveHttpManager.sendLiveMessage(chatRoomId,liveMessage,msgId,chatRoomType, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {
                if (response instanceof HttpActionResponse) {
                    if (response.getStateCode() == 0){
                        try {
                            String result = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject mMainObject = new JSONObject(result);
                            if (mMainObject != null && 200 == mMainObject.optInt("code",0)){
                                // The send time becomes the value of PMDataManager.getServerTime()
                                // in string form, replacing any earlier value on the message.
                                liveMessage.setSendTime(PMDataManager.getServerTime()+"");
                                liveSendListener.onSendSuccessful(liveMessage);
                            }
                            else {
                                liveSendListener.onSendFailed(liveMessage,mMainObject.optInt("code",0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            liveSendListener.onSendFailed(liveMessage,-1);
                        }
                    }
                    else {
                        liveSendListener.onSendFailed(liveMessage,-1);
                    }
                }
            }
        });
    }

    public void leaveLiveRoom(String liveId){
        // The reply is ignored, so callers learn nothing about whether the leave succeeded.
        mLiveHttpManager.leaveLiveRoom(liveId,new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {

            }
        });
    }

    public void prohibitSpeak(String liveId,String username){
        // As with leaveLiveRoom, the mute reply is ignored and no result reaches the caller.
        mLiveHttpManager.prohibitSpeak(liveId,username,new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {

            }
        });
    }

    public void getAnchorInfo(String chatroomid,String anchorId,final LiveRoomAnchorInfoListener anchorInfoListener){
        // With state 0 and a JSON code other than 200, neither callback fires; parse or decode
        // errors and a non-zero state code report onExecuteError.
        mLiveHttpManager.getAnchorInfo(chatroomid,anchorId, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {
                if (response instanceof HttpActionResponse) {
                    if (response.getStateCode() == 0){
                        LiveRoomAnchorInfo anchorInfo = new LiveRoomAnchorInfo();
                        try {
                            String result = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject mMainObject = new JSONObject(result);
                            if (mMainObject != null && 200 == mMainObject.optInt("code",0)){
                                // The body is handed over in its string form for the bean to
                                // decode itself.
                                anchorInfo.decode(mMainObject.optString("body"));
                                if (anchorInfoListener != null){
                                    anchorInfoListener.onExecuteSuccess(anchorInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (anchorInfoListener != null){
                                anchorInfoListener.onExecuteError();
                            }
                        }
                    }
                    else {
                        if (anchorInfoListener != null){
                            anchorInfoListener.onExecuteError();
                        }
                    }
                }
            }
        });
    }

    public boolean getSpeakStatus(String username, String roomId){
        // Synchronous request. false is returned for every failure path as well as for a false
        // status.
        HttpResponse response = mLiveHttpManager.getSpeakStatus(username,roomId);
        boolean voices = false;
        if (response instanceof HttpActionResponse) {
            if (response.getStateCode() == 0){
                try {
                    String result = (String) ((HttpActionResponse) response).getResponseData();
                    JSONObject mMainObject = new JSONObject(result);
                    if (mMainObject != null && 200 == mMainObject.optInt("code",0)){
                        // optBoolean yields false when body is missing or not boolean-like; the
                        // strings "true" and "false" are also accepted.
                        voices = mMainObject.optBoolean("body");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return voices;
    }

}
