package com.gensee.kzkt_live.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_live.bean.LiveTypeResp;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;
import com.gensee.kzkt_live.bean.MyLecturerListRsp;
import com.gensee.kzkt_live.bean.MyLiveListRsp;
import com.gensee.kzkt_live.bean.SpeakerResp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds a parameter map for each endpoint, forms the URL with getURL, and hands both to the
 * inherited execute or post_file along with the expected response class and the caller's listener.
 * All methods read the shared static values ReqMultiple.test, ReqMultiple.token and
 * ReqMultiple.userId at call time. Those values must be set before any request: a null token is
 * appended by StringBuffer as the text "null". The create/edit method sends a multipart form with
 * a cover file, while the rest go through execute.
 */
public class OkhttpReqLive extends OkHttpReq {

    /**
     * Each path is appended to the host and fixed prefix chosen in getURL, so these values must
     * start with a slash.
     */
    static final String API_126_myLiveList = "/webcast/skyclassroom/live/myLiveList";// 获取直播列表
    static final String API_125_myLecturerList = "/webcast/skyclassroom/live/myLecturerList";// 获取讲师直播列表
    static final String API_106_liveType = "/webcast/skyclassroom/live/liveType";// 获取类型列表
    static final String API_122_access_personal = "/webcast/skyclassroom/access/personal";
    static final String API_126_createLive = "/webcast/skyclassroom/live/createLive";// 创建直播接口
    static final String API_127_editLive = "/webcast/skyclassroom/live/editLive";// 编辑直播接口
    static final String API_125_liveVisibleOrg = "/webcast/skyclassroom/live/liveVisibleOrg";// 组织架构接口
    static final String API_124_speakerOrVisibleUser = "/webcast/skyclassroom/live/speakerOrVisibleUser";// 讲师/可见人员
    static final String API_132_Buy_Live = "/webcast/skyclassroom/live/buyLive";// 购买直播


    /**
     * Chooses the host from ReqMultiple.test, adds a fixed prefix and the api path, then appends
     * the token as the access_token query parameter. For example, API_106_liveType produces host +
     * "/open/appsvr/property/webcast/skyclassroom/live/liveType?access_token=" + token.
     */
    protected static String getURL(String api) {
        StringBuffer buffer = new StringBuffer();
        if (ReqMultiple.test) {
            buffer.append("http://test-api.service.example:20080");
        } else {
            buffer.append("https://api.service.example");
        }
        buffer.append("/open/appsvr/property");
        buffer.append(api).append("?access_token=").append(ReqMultiple.token);
        return buffer.toString();
    }

    public static void setAPI_106_liveType( IHttpProxyResp rspLis) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        String url = getURL(API_106_liveType);
        // The final argument is false here and in setAPI_122_access_personal, but true in every
        // paged list request below.
        execute(url, param, rspLis, LiveTypeResp.class, false);
    }

    public static void setAPI_125_myLecturerList(int currentPage, IHttpProxyResp rspLis) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        // The caller's page number is sent as text (page 3 becomes "3"), and the page size is
        // fixed at 20 items.
        param.put("pageNum", String.valueOf(currentPage));
        param.put("pageSize", "20");
        String url = getURL(API_125_myLecturerList);
        execute(url, param, rspLis, MyLecturerListRsp.class, true);
    }
    public static void setAPI_126_myLiveList(String status, int currentPage, IHttpProxyResp rspLis) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        // status is passed through unchanged. Its accepted values are defined by the server.
        param.put("status", status);
        param.put("pageNum", String.valueOf(currentPage));
        param.put("pageSize", "20");
        String url = getURL(API_126_myLiveList);
        execute(url, param, rspLis, MyLiveListRsp.class, true);
    }


    public static void setAPI_122_access_personal(String module, IHttpProxyResp rspLis) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("module", module);
        String url = getURL(API_122_access_personal);
        execute(url, param, rspLis, BaseRspBean.class, false);
    }

    // 讲师/可见人员 type speakerOrVisibleUser userName
    public static void setAPI_124_speakerOrVisibleUser(String type, String userName, int currentPage, IHttpProxyResp rspLis){
        // Unlike the other requests, this one does not send userId.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        param.put("userName", userName);
        param.put("pageNum", String.valueOf(currentPage));
        param.put("pageSize", "20");
        String url = getURL(API_124_speakerOrVisibleUser);
        execute(url, param, rspLis, SpeakerResp.class, true);
    }

    public static void setAPI_125_liveVisibleOrg(int type, String deptName, String deptId, int currentPage, IHttpProxyResp rspLis) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        // The int type is sent as text. deptId and deptName are stored as given, including when
        // they are null.
        param.put("type", String.valueOf(type));
        param.put("deptId", deptId);
        param.put("deptName", deptName);
        param.put("pageNum", String.valueOf(currentPage));
        param.put("pageSize", "20");
        String url = getURL(API_125_liveVisibleOrg);
        execute(url, param, rspLis, LiveVisibleOrgResp.class, true);
    }

    public static void setAPI_126_createLive(String action, String liveSubject, String liveTrainType, String liveClassifyId,
                                             String startTimeStr, String endTimeStr, String speaker, String mobile, String liveScore,
                                             String attendeeToken, String concurrentCount, String deptIds, String userIds, String liveCoverUrl,
                                             String liveId, String liveDescription, IHttpProxyResp rspLis){
        // One method serves both create and edit, selected by action. Any other action value
        // builds the parameters and file map but sends nothing.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("liveSubject", liveSubject);
        param.put("appType", "android");
        param.put("liveTrainType", liveTrainType);
        param.put("liveClassifyId", liveClassifyId);
        param.put("startTimeStr", startTimeStr);
        param.put("endTimeStr", endTimeStr);
        param.put("speaker", speaker);
        param.put("mobile", mobile);
        param.put("liveDescription", liveDescription);
        // liveScore is included only when liveTrainType is exactly "1". For "2" or null, the key
        // is absent from the request.
        if("1".equals(liveTrainType)) {
            param.put("liveScore", liveScore);
        }
        param.put("concurrentCount", concurrentCount);
        param.put("deptIds", deptIds);
        param.put("userIds", userIds);
        param.put("attendeeToken", attendeeToken);
        // liveCoverUrl is treated as a local file path: it is wrapped in a File and sent as a
        // multipart file under the key "liveCoverUrl".
        File file = null;
        if(liveCoverUrl != null) {
            file = new File(liveCoverUrl);
        }
        HashMap<String, List<File>> fileMap = new HashMap<String, List<File>>();
        List<File> lists = new ArrayList<>();
        lists.add(file);
        fileMap.put("liveCoverUrl", lists);
        // "createLive".equals(action) is null-safe, so a null action matches neither branch and no
        // request is made.
        if("createLive".equals(action)) {
            String url = getURL(API_126_createLive);
            // the url carries the access token and the params the attendee token, so neither is logged
            LogUtils.i("setAPI_126_createLive start! api:" + API_126_createLive + ",fileMap:" + fileMap);
            // Both branches expect a BaseRspBean1 response, not the BaseRspBean used by the access
            // check.
            post_file(url, param, fileMap, BaseRspBean1.class, rspLis);

        }else if("editLive".equals(action)) {
            // liveId is sent only for edits. A create request never includes it, even when one is
            // passed in.
            param.put("liveId", liveId);
            String url = getURL(API_127_editLive);
            LogUtils.i("API_127_editLive start! api:" + API_127_editLive + ",fileMap:" + fileMap);
            post_file(url, param, fileMap, BaseRspBean1.class, rspLis);
        }
    }

}
