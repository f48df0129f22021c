/*
 * Sends the share module's server requests on top of OkHttpReq. Each static method builds a string
 * map of form parameters, adding identity values from the shared ReqMultiple state. It resolves
 * the endpoint path with getURL and passes both to execute, along with the bean class the reply is
 * parsed into and the caller's IHttpProxyResp callback.
 */
package com.gensee.sharelib.net;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.sharelib.bean.ContestIsVisibleBean;
import com.gensee.sharelib.bean.ShareSaveResBean;
import com.gensee.sharelib.bean.WatchDetailsBean;

import java.util.HashMap;
import java.util.Map;

public class OkShareReq extends OkHttpReq {
    public static final String API_76_WATCH_DETAILS = "/webcast/skyclassroom/live/pageInfo";//观看详情
    public static final String API_SHARE_SAVE = "/webcast/skyclassroom/share/save";//分享记录
    public static final String API_CONTEST_ISVISIBLE = "/webcast/contest/isVisible";//比赛是否可见

    /**
     * The reply parses into WatchDetailsBean. This call passes false as execute's last flag, where
     * the other two requests pass true. Concatenating with an empty string sends a null liveId as
     * the text "null".
     */
    public static void api76WatchDetails(String liveId, IHttpProxyResp resp) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("liveId", "" + liveId);
        execute(getURL(API_76_WATCH_DETAILS), params, resp, WatchDetailsBean.class, false);
    }

    public static void shareSave(String shareModule, String shareContent, int shareWay, String shareBid,
                                 IHttpProxyResp resp) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId); // 用户Id
        params.put("shareModule", shareModule); // 功能模块
        params.put("shareContent", shareContent);
        // shareWay is sent as its decimal text, so 2 becomes "2".
        params.put("shareWay", String.valueOf(shareWay));
        params.put("shareBid", shareBid);
        // Only this request also sends the token2 value from ReqMultiple.
        params.put("token", ReqMultiple.token2);
        execute(getURL(API_SHARE_SAVE), params, resp, ShareSaveResBean.class, true);

    }

    public static void contestIsVisible(String contestId, String contestPattern, IHttpProxyResp resp) {
        Map<String, String> params = new HashMap<>();
        params.put("contestId", contestId);
        params.put("contestPattern", contestPattern);
        // Sends the department id from ReqMultiple instead of a user id; the reply parses into
        // ContestIsVisibleBean.
        params.put("deptId", ReqMultiple.deptID);
        execute(getURL(API_CONTEST_ISVISIBLE), params, resp, ContestIsVisibleBean.class, true);

    }
}
