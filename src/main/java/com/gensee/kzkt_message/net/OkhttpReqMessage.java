/*
 * Static helpers that build a form-parameter map for each messaging endpoint and hand it to the
 * inherited execute with the full URL and the response class to parse into. The message-list and
 * status calls take the user id and token from ReqMultiple's static fields, while the second-level
 * comment call sends only moduleId and commentId and passes an extra true flag. Results arrive
 * through the supplied IHttpProxyResp callback.
 */
package com.gensee.kzkt_message.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_message.bean.InteractionTwoCommenRsp;
import com.gensee.kzkt_message.bean.UnreadMessageListRsp;

import java.util.HashMap;

/**
 * describe:课栈-消息-请求接口
 **/
public class OkhttpReqMessage extends OkHttpReq {
    /**
     * 查询未读消息列表接口
     **/
    public  static String API_UNREADMESSAGELIST = "/webcast/skyclassroom/messageInteraction/messageList";
    /**
     * 未读消息变已读
     **/
    public  static String API_CONVERTERMESSAGESTATUS = "/webcast/skyclassroom/messageInteraction/converterMessageStatus";
    /**
     * 综合评价（二级评论列表）接口
     **/
    public static final String API_MESIMTERTWO_COMMENT_LIST = "/webcast/skyclassroom/messageInteraction/towCommentList";
    /**
     * 未读消息变已读
     * moduleId //1-课程，2-专辑，3-话题帖
     * majorId //信息交互id，仅在signType为0时提交
     * signType //0-阅读，1-全部阅读
     **/
    public static void converterMessageStatus(String majorId,String moduleId,String signType, IHttpProxyResp rsp) {
        // A null moduleId or majorId is stored as a null value, since HashMap accepts null values.
        HashMap<String, String> readMap = new HashMap<>();
        readMap.put("userId", ReqMultiple.userId);
        readMap.put("token", ReqMultiple.token2);
        readMap.put("moduleId",moduleId);
        // MajorId is sent only for a single-message read (signType "0"). With signType "1" the map
        // holds just userId, token, moduleId and signType.
        if ("0".equals(signType)){
            readMap.put("majorId", majorId);
        }
        readMap.put("signType",signType);
        // The status change is parsed as a plain BaseRspBean, with no payload type.
        execute(getURL(API_CONVERTERMESSAGESTATUS), readMap, rsp, BaseRspBean.class);
    }
    /**
     * 查询未读消息列表接口
     * moduleId //1-课程，2-专辑，3-话题帖
     **/
    public static void unreadMessageList(String moduleId,int pageNum,IHttpProxyResp rsp) {
       // The page number is sent as a string, so page 2 becomes "2".
       HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("moduleId",moduleId);
        map.put("token", ReqMultiple.token2);
        map.put("pageNum", "" + pageNum);
        execute(getURL(API_UNREADMESSAGELIST), map, rsp, UnreadMessageListRsp.class);
    }
    /**
     * 综合评价（二级评论列表）接口
     * moduleId //1-课程，2-专辑，3-话题帖
     * commentId //评论Id
     */
    public static void towCommentList(String moduleId,String commentId,IHttpProxyResp rsp) {
        // Unlike the two calls above, no userId or token is added here.
        HashMap<String, String> map = new HashMap<>();
        map.put("moduleId", moduleId);
        map.put("commentId",commentId);
        // Uses the execute overload with a trailing true, unlike the other two requests.
        execute(getURL(API_MESIMTERTWO_COMMENT_LIST), map, rsp, InteractionTwoCommenRsp.class,true);
    }
}
