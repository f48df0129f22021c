/*
 * Static helpers for the live-room upvote and reward endpoints. Each one builds a form parameter
 * map, resolves the path through getURL and hands it to execute along with the response class the
 * reply is parsed into. Results are reported through the given IHttpProxyResp.
 */
package com.gensee.net;

import com.gensee.bean.LiveLikeNumResp;
import com.gensee.bean.LiveLikeResp;
import com.gensee.bean.LiveRewardNumResp;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.MyDateUtils;

import java.util.HashMap;
import java.util.Map;

public class OkhttpReqWebcast extends OkHttpReq {

    public final static String question="question";
    public final static String examine="examine";


    public final static String API_168_Upvote = "/webcast/skyclassroom/live/upvote";
//    API_169_、查询点赞总数
    public final static String API_169_Upvote_Nums = "/webcast/skyclassroom/live/queryUpvoteNums";
//    API_170_、查询打赏总数
    public final static String API_170_RewardNums = "/webcast/skyclassroom/live/queryRewardNums";


    /**
     * Posts upvoteNums likes for a live room. It is the only call here that sends the shared
     * token2 and a formatted timestamp of the moment of the call.
     */
    public static void setAPI_168_Upvote (String liveId, int upvoteNums, IHttpProxyResp iHttpProxyResp)
    {
        Map<String, String> params=new HashMap<>();
        params.put("liveId", liveId+"");
        params.put("token",ReqMultiple.token2);
        params.put("dateUpvote", MyDateUtils.timeStamp2Date(System.currentTimeMillis()));
        params.put("upvoteNums", upvoteNums + "");

        String url = getURL(API_168_Upvote);
        execute(url, params, iHttpProxyResp, LiveLikeResp.class, false);
    }

    /**
     * Queries the total upvote count; the meetingId is sent under the liveId key.
     */
    public static void setAPI_169_Upvote_Nums (String meetingId, IHttpProxyResp iHttpProxyResp)
    {
        Map<String, String> params=new HashMap<>();
        params.put("liveId", meetingId+"");
        String url = getURL(API_169_Upvote_Nums);
        execute(url, params, iHttpProxyResp, LiveLikeNumResp.class, false);
    }

    /**
     * Queries the total reward count, parsed into LiveRewardNumResp.
     */
    public static void setAPI_170_RewardNums (String liveId, IHttpProxyResp iHttpProxyResp)
    {
        Map<String, String> params=new HashMap<>();
        params.put("liveId", liveId+"");
        String url = getURL(API_170_RewardNums);
        execute(url, params, iHttpProxyResp, LiveRewardNumResp.class, false);
    }
}
