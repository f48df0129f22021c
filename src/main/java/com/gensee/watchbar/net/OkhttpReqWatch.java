/*
 * Builds and sends the HTTP requests behind the live-course viewing features: details, comments
 * and likes, video lists, watch reports, home-page sections, lecturers, followers, learning
 * history and course purchase. Each request method fills a fresh parameter map, usually starting
 * with the shared ReqMultiple.userId. It turns an endpoint path into a full address with getURL
 * and passes both to the inherited execute or execute2, along with the caller's IHttpProxyResp and
 * the bean class named for the reply. The class keeps no state of its own; it reads ReqMultiple's
 * static test flag, token, token2, userId and deptID at call time, so these must be set before any
 * request is built. Two methods serialize the map to JSON with Gson and send it through execute2.
 */
package com.gensee.watchbar.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.basebean.Comment2BeanRsp;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.VoiceBuyResp;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.bean.DelLoveClumResp;
import com.gensee.watchbar.bean.HomeModuleResp;
import com.gensee.watchbar.bean.LearnCountRsp;
import com.gensee.watchbar.bean.LecturerInfoResp;
import com.gensee.watchbar.bean.LiveColumnListResp;
import com.gensee.watchbar.bean.LiveLikeResp;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.bean.LiveNormalResp;
import com.gensee.watchbar.bean.LiveTypeResp;
import com.gensee.watchbar.bean.LoveLiveRsp;
import com.gensee.watchbar.bean.LoveModuleResp;
import com.gensee.watchbar.bean.MallNoticeListRsp;
import com.gensee.watchbar.bean.MyFollowResp;
import com.gensee.watchbar.bean.MyFunsResp;
import com.gensee.watchbar.bean.StarListResp;
import com.gensee.watchbar.bean.WatchBannerResp;
import com.gensee.watchbar.bean.WatchDetailsBean;
import com.gensee.watchbar.bean.ZbxUrlResp;
import com.gensee.watchbar.bean.ZnCourseUrlResp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members; it extends OkHttpReq to reach the inherited execute and execute2
 * helpers, so no instance is ever needed.
 */
public class OkhttpReqWatch extends OkHttpReq {


    /**
     * Turns an endpoint path into a full request address. ReqMultiple.test and ReqMultiple.token
     * are read on every call, so switching environment or token affects only requests built
     * afterwards.
     */
    protected static String getURL(String service) {
        // The parts join in a fixed order: base address chosen by the test flag, then the service
        // path, then the token query. Service paths therefore start with a slash. A null token
        // yields the literal text "null" after access_token=, because Java string concatenation
        // renders null that way.
        return (ReqMultiple.test ? "http://test-api.example:20080/open/appsvr/property"
                : "http://api.example/open/appsvr/property") + service + "?access_token=" + ReqMultiple.token;
    }


    /**
     * Requests one live instance's page details, naming WatchDetailsBean as the reply type.
     */
    public static void api76WatchDetails(String ins_id, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        // Appending "" converts the id without a null check. A null ins_id is sent as the
        // four-letter string "null" rather than being omitted; the same pattern recurs throughout
        // this class.
        paramsMap.put("liveId", ins_id + "");  //必 String 实例ID
        // Every request method here ends like this. The method is void, so the caller gets results
        // only through the iHttpProxyResp it passed in.
        execute(getURL(API_76_WATCH_DETAILS), paramsMap, iHttpProxyResp, WatchDetailsBean.class, false);
    }


    /**
     * 77 直播评论发表
     *
     * @param ins_id 实例ID
     * @param content 内容
     * @param score 分数
     * @param commentId 评论ID
     */
    public static void api77WatchCommentCommit(String ins_id, String content, int score, String commentId, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("liveId", ins_id + "");  //必 String 实例ID
        // content is stored as given, with no emptiness check, so a null content stays null in the
        // map.
        paramsMap.put("content", content); //直播评论发表
        //二级评论 不需要打分
        if (!StringUtil.isEmpty(commentId)) {
            paramsMap.put("commentId", commentId + "");  //二级评论必填，评论回复必填
        } else {
            paramsMap.put("liveScore", score + ""); //直播综合评分
        }
        execute(getURL(API_77_WATCH_COMMENT_COMMIT), paramsMap, iHttpProxyResp, CommentResBean.class, false);
    }


    /**
     * Fetches one page of top-level comments for a live instance, always 10 per page. pageNo is
     * sent unchecked, so whether paging starts at 0 or 1 is left to the caller and the server.
     */
    public static void api78WatchComment(String ins_id, int pageNo, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("liveId", ins_id + "");  //必 String 实例ID
        paramsMap.put("pageNum", pageNo + "");  //非必 int 页码
        paramsMap.put("pageSize", "10");  //必 String 每页记录数

        execute(getURL(API_78_WATCH_COMMENT), paramsMap, iHttpProxyResp, AlbumCommentListRsp.class, false);
    }


    /**
     * 79  二级评论 【评论回复】
     */
    public static void api79WatchComment2(String ins_id, String commentId, int pageNo, IHttpProxyResp iHttpProxyResp) {
        // Fetches replies under one parent comment at 20 per page, twice the page size of
        // api78WatchComment. Page number and page size are inserted in the opposite order, which
        // has no effect on a HashMap.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("pageSize", "20");  //非必 String 每页记录数
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("liveId", ins_id + "");  //必 String 直播的ID
        // Unlike api77 and api81, commentId is not checked here, so a null parent id is sent as
        // the text "null".
        paramsMap.put("commentId", commentId + "");  //必 String 父评论ID
        execute(getURL(API_79_WATCH_COMMENT2), paramsMap, iHttpProxyResp, Comment2BeanRsp.class, false);
    }


    /**
     * Likes or unlikes either a live instance or one of its comments; the reply is read as
     * PaPostLike.
     */
    public static void api81WatchComment1Commit(String ins_id, String commentId, boolean isPost, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("liveId", ins_id + "");  //必 String 实例ID
        // Without a commentId only liveId identifies the target, so the like applies to the live
        // itself. With one, the comment under that live is targeted.
        if (!StringUtil.isEmpty(commentId)) {
            paramsMap.put("commentId", commentId + "");  //非必 String 评论ID
        }
        // The boolean becomes the text "1" for true and "0" for false.
        paramsMap.put("operate", (isPost ? 1 : 0) + "");  //必 int 1：点赞 0：取消
        execute(getURL(API_81_WATCH_COMMENT1_COMMIT), paramsMap, iHttpProxyResp, PaPostLike.class, false);
    }


    /**
     * @param pageNo // 1 默认
     * @param orderBy // 1:最新 2:最热 3:推荐  暂时只传1.2
     */
    public static void api83VideoList(int pageNo, String departCode, int orderBy, String keyword, String videoType, String classify1, String classify2, IHttpProxyResp iHttpProxyResp) {
        // Queries one page of 40 live and recorded items. Each optional filter below is added only
        // when set, so a missing key means "no filter" for that field.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageSize", "40");  //必 String 每页记录数
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        // cacheTime is always "0", including on later pages.
        paramsMap.put("cacheTime", "0");  //非必 String 缓存版本信息,上拉加载时传参
        paramsMap.put("appType", "android");
        // videoType must be a decimal integer string. "2" adds videoType=2 and "-1" leaves it out.
        // A null or non-numeric value such as "abc" makes Integer.valueOf throw
        // NumberFormatException before any request is sent.
        if (Integer.valueOf(videoType) >= 0) {
            paramsMap.put("videoType", videoType);  //选择之后传
        }
        if (!StringUtil.isEmpty(classify1)) {
            paramsMap.put("classify1", classify1);  //选择之后传
        }
        if (!StringUtil.isEmpty(classify2)) {
            paramsMap.put("classify2", classify2);  //选择之后传
        }
        // The search keyword travels under the key className, not keyword.
        if (!StringUtil.isEmpty(keyword)) {
            paramsMap.put("className", keyword);  //非必 String 关键字
        }
        // Only null is skipped here, unlike the isEmpty checks above, so an empty departCode is
        // still sent as deptId with an empty value.
        if (departCode != null) {
            paramsMap.put("deptId", departCode);  //非必 String 部门名称
        }
        // orderBy 0 or below leaves the key out and ordering to the server; 1 or 2 is sent as its
        // text form.
        if (orderBy > 0) {
            paramsMap.put("orderBy", orderBy + "");
        }
        execute(getURL(API_83_VIDEO_LIST), paramsMap, iHttpProxyResp, LiveListBean.class, false);
    }


    /**
     * 84 视频观看上报
     *
     * @param liveId 视频ID
     * @param recordId 视频回放id
     */
    public static void api84ReportRecord(String liveId, String recordId, long startTimeMillis, long endTimeMillis, int duration, IHttpProxyResp iHttpProxyResp) {
        // Reports one viewing session of a replay. startTimeMillis and endTimeMillis are sent as
        // the raw long values, unconverted.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("liveId", liveId + "");  //必 String 直播ID
        paramsMap.put("recordId", recordId + "");  //必 String 回放ID
        paramsMap.put("startTime", startTimeMillis + "");  //必 String 开始播放时间
        paramsMap.put("endTime", endTimeMillis + "");  //必 String 结束播放时间
        // The channel value qd is the same fixed "1" on every report.
        paramsMap.put("qd", "1");  //必 String 渠道ID
        // Integer division truncates toward zero: duration 2500 sends length=2, 999 sends 0, and
        // 61000 sends 61.
        paramsMap.put("length", (duration / 1000) + "");
        execute(getURL(API_84_REPORT_RECORD), paramsMap, iHttpProxyResp, BaseRspBean.class, false);

    }

    /**
     * 49 观看直播/看录播行为上报
     *
     * @param actionId 实例/资讯/专辑ID
     * @param actionType 上报类型(1) 1006 观看直播 1016 实时语音观看 1015 录播语音观看
     */
    public static void api49WatchAction(String actionId, int actionType, IHttpProxyResp iHttpProxyResp) {
        // Reports a viewing action and reads the reply as BaseRewardScoreBean. actionId is stored
        // directly without appending "", so a null id stays null rather than becoming "null".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("actionType", actionType + "");  //必 int 行为类型
        paramsMap.put("actionId", actionId);  //必 String id
        execute(getURL(API_49_WATCH_ACTION), paramsMap, iHttpProxyResp, BaseRewardScoreBean.class, false);
    }

    /**
     * 86 商城通知列表(根据moduleId)
     *
     * @param moduleId 1:积分商城，2:期权大赛
     */
    public static void api86CommdityNoticeList(int moduleId, IHttpProxyResp iHttpProxyResp) {
        // Always asks for page 1 with 100 entries, so this method never fetches notices beyond the
        // first hundred for a module.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", "1");  //页码
        paramsMap.put("pageSize", "100");  //每页记录数
        paramsMap.put("moduleId", moduleId + "");  //模块ID

        execute(getURL(API_86_COMMDITY_NOTICE_LIST), paramsMap, iHttpProxyResp, MallNoticeListRsp.class, false);
    }

    /**********************************************************
     * 列表 类型常量表
     *********************************************************/
    public static String recordList = "recordList";//回放列表
    /**
     * These list-kind tags are public but not final, so any code can reassign them; each value is
     * the same text as its field name.
     */
    public static String banner = "banner";//媒资 轮播
    public static String previewSingleData = "previewSingleData";//线上素材访问
    public static String knowledge = "knowledge";//学习类型
    public static String search= "search";//搜索特有
    public static String study = "study";//发现学习用的
    public static String normalList = "normalList";//一般课程

    /**
     * A second group of list-kind tags with the same form, likewise non-final and equal to their
     * field names.
     */
    public static String newList = "newList";//最新
    public static String hotList = "hotList";//最热
    public static String guessColumnList = "guessColumnList";//自选直播 列表 猜你喜欢
    public static String columnList = "columnList";//自选直播 列表 自选直播
    public static String onLineStar = "onLineStar";//明星
    public static String liveList = "liveList";//发现学习-直播大赛
    public static String news = "news";//资讯

    /**********************************************************
     * 接口常量表
     *********************************************************/

    //76详情 实例 跳传输
    public static final String API_76_WATCH_DETAILS = "/webcast/skyclassroom/live/pageInfo";
    //77评论发言
    public static final String API_77_WATCH_COMMENT_COMMIT = "/webcast/skyclassroom/live/comment";
    //78 直播评论列表
    public static final String API_78_WATCH_COMMENT = "/webcast/skyclassroom/live/commentOneList";
    //79  二级评论 【评论回复】
    public static final String API_79_WATCH_COMMENT2 = "/webcast/skyclassroom/live/commentTwoList";
    //81 视频评论点赞
    public static final String API_81_WATCH_COMMENT1_COMMIT = "/webcast/skyclassroom/upvoteLive";
    //83 视频列表
    public static final String API_83_VIDEO_LIST = "/webcast/skyclassroom/queryLiveRecord";
    //84 视频观看上报
    public static final String API_84_REPORT_RECORD = "/webcast/skyclassroom//live/reportRecordView";
    //49 观看直播/看录播行为上报
    public static final String API_49_WATCH_ACTION = "/webcast/skyclassroom/scoreAction";
    //86 商城通知列表(根据moduleId)
    public static final String API_86_COMMDITY_NOTICE_LIST = "/webcast/skyclassroom/notice/list";

    /****************************************************************
     * 96 首页banner图接口
     **********************************************************************/
    static final String API_96_WatchBanner = "/webcast/skyclassroom/live/liveBanner";
    /****************************************************************
     * 97 首页一般课程列表
     **********************************************************************/
    static final String API_97_NormalList = "/webcast/skyclassroom/live/liveNormalList";
    /****************************************************************
     * 98 首页专题列表
     **********************************************************************/
    static final String API_98_liveColumnList = "/webcast/skyclassroom/live/liveColumnList";
    /****************************************************************
     * 99 首页 专题详情
     **********************************************************************/
    static final String API_99_liveSpecialDetail = "/webcast/skyclassroom/live/liveSpecialDetail";
    /****************************************************************
     * 100 关注和取消关注
     **********************************************************************/
    static final String API_100_followOrCancel = "/webcast/skyclassroom/live/followOrCancel";
    /****************************************************************
     * 101  讲师主页
     **********************************************************************/
    static final String API_101_lecturerHomePage = "/webcast/skyclassroom/live/lecturerHomePage";
    /****************************************************************
     * 102  热门列表
     **********************************************************************/
    static final String API_102_hotLis = "/webcast/skyclassroom/live/hotList";
    /****************************************************************
     * 103  粉丝列表
     **********************************************************************/
    static final String API_103_myFunsList = "/webcast/skyclassroom/live/myFunsList";

    /****************************************************************
     * 104  我的关注列表
     **********************************************************************/
    static final String API_104_myFollowLis = "/webcast/skyclassroom/live/myFollowList";

    /****************************************************************
     * 105  明星列表
     **********************************************************************/
    static final String API_105_onlineStarList = "/webcast/skyclassroom/live/onlineStarList";

    /****************************************************************
     * 106 直播分类
     **********************************************************************/
    static final String API_106_liveType = "/webcast/skyclassroom/live/liveType";

    /****************************************************************
     * 107 院校地址
     **********************************************************************/
    static final String API_107_getAddress = "/webcast/skyclassroom/live/getAddress";

    /****************************************************************
     * 108    讲师直播列表
     **********************************************************************/

    static final String API_108_lecturerLiveList = "/webcast/skyclassroom/live/lecturerLiveList";
    /****************************************************************
     * 109    首页模块配置
     **********************************************************************/
    static final String API_109_Module_Confing = "/webcast/skyclassroom/live/home/modules";

    /****************************************************************
     * 111  直播栏目息 地址
     **********************************************************************/
    static final String API_111_Zbx_Url = "/webcast/skyclassroom/zbx/getLiveUrl";

    /****************************************************************
     * 114  个人段位
     **********************************************************************/
    static final String API_114_Learn_Count = "/webcast/skyclassroom/live/queryLearnTotal";
    /****************************************************************
     * 115  学习历程
     **********************************************************************/
    static final String API_115_Learn_List = "/webcast/skyclassroom/live/queryLearnList";

    /****************************************************************
     * 117 直播点播视频 记录上报
     **********************************************************************/
    static final String API_117_Watch_Report = "/webcast/skyclassroom/access/kanba";
    /****************************************************************
     * 122  播放计时 记录上报
     **********************************************************************/
    static final String API_122_access_personal = "/webcast/skyclassroom/access/personal";

    /**
     * These paths, unlike the public API_ constants above, are package-private, so only code in
     * this package can read them.
     */
    static final String API_124_speakerOrVisibleUser = "/webcast/skyclassroom/live/speakerOrVisibleUser";
    static final String API_125_liveVisibleOrg = "/webcast/skyclassroom/live/liveVisibleOrg";
    static final String API_125_myLecturerList = "/webcast/skyclassroom/live/myLecturerList";
    static final String API_126_createLive = "/webcast/skyclassroom/live/createLive";
    static final String API_126_myLiveList = "/webcast/skyclassroom/live/myLiveList";
    static final String API_127_editLive = "/webcast/skyclassroom/live/editLive";

    /****************************************************************
     * 132  直播批量 购买课程
     **********************************************************************/
    static final String API_132_Buy_Live = "/webcast/skyclassroom/live/buyLive";

    /****************************************************************
     * 146   搜索 讲师 直播
     **********************************************************************/
    static final String API_146_search_speaker = "/webcast/skyclassroom/queryLiveSpeakerByName";

    /****************************************************************
     * 165   直播 缓流
     **********************************************************************/
    static final String API_165_Watch_Buffer = "/webcast/skyclassroom/buryingPoint/liveBuffer";

    /****************************************************************
     * 171   直播 删除 课程
     **********************************************************************/
    static final String API_171_Del_LiveNoLoveCourse = "/webcast/skyclassroom/buryingPoint/delLiveNoLoveCourse";

    /****************************************************************
     * 172   猜你喜欢
     **********************************************************************/
    static final String API_172_GuessLoveColumn = "/webcast/skyclassroom/live/guessLoveColumn";

    /****************************************************************
     * 173   猜你喜欢
     **********************************************************************/
    static final String API_173_QueryLoveCourse = "/webcast/skyclassroom/live/queryLoveCourse";


    /****************************************************************
     * 174   专栏 提交信息
     **********************************************************************/
    static final String API_174_UpdateColumn = "/webcast/skyclassroom/live/updateColumn";


    /****************************************************************
     * 177   根据保险获取课程
     **********************************************************************/
    static final String API_177_GetCourseByInsuranceType = "/webcast/skyclassroom/live/getCourseByInsuranceType";


    /****************************************************************
     * 188 直播 获取指鸟 视频播放 地址
     **********************************************************************/
    static final String API_188_GetZhiNiaoCourseUrl = "/webcast/skyclassroom/live/getZhiNiaoCourseUrl";

    /**********************************************************
     * 96 首页 banner图
     *********************************************************/
    public static void setAPI_96_WatchBanner(IHttpProxyResp iHttpProxyResp) {
        // The banner request carries only the user id; no paging keys are sent.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        execute(getURL(API_96_WatchBanner), paramsMap, iHttpProxyResp, WatchBannerResp.class, false);
    }

    /********************************************************
     * 97 首页 一般课程
     ********************************************************/
    public static void setAPI_97_NormalList(int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Requests one page of home-page common courses at a fixed 20 per page. Methods 97 through
        // 105 share this userId, pageNum and pageSize shape and differ mainly in endpoint and
        // reply class.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_97_NormalList), paramsMap, iHttpProxyResp, LiveNormalResp.class, false);

    }

    /********************************************************
     * 98 首页 专题列表
     ********************************************************/
    public static void setAPI_98_liveColumnList(int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Same shape as the common-course list, but read as LiveColumnListResp from the topic-list
        // endpoint.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_98_liveColumnList), paramsMap, iHttpProxyResp, LiveColumnListResp.class, false);

    }

    /********************************************************
     * 99 首页 课列表
     ********************************************************/
    public static void setAPI_99_liveSpecialDetail(String subjectId, int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Lists courses inside one topic. A null subjectId turns into the text "null" through the
        // appended "", so callers should pass a real id.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("subjectId", subjectId + "");  //专题ID
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_99_liveSpecialDetail), paramsMap, iHttpProxyResp, LiveListResp.class, false);

    }

    /********************************************************
     * 100 关注 及取消
     ********************************************************/
    public static void setAPI_100_followOrCancel(String lecturerId, int operate, IHttpProxyResp iHttpProxyResp) {

        // Sends lecturerId under the key followId. operate is not validated, so any integer passed
        // reaches the server as its text form. A pageSize of 20 is also added, though no page
        // number goes with it.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("followId", lecturerId);  //跟随讲师id
        paramsMap.put("type", operate + "");  //关注(1) 取关(0)
        paramsMap.put("pageSize", 20 + "");  //一页数量
        execute(getURL(API_100_followOrCancel), paramsMap, iHttpProxyResp, LiveLikeResp.class, false);

    }

    /********************************************************
     * 101 讲师页面
     ********************************************************/
    public static void setAPI_101_lecturerHomePage(String lecturerId, IHttpProxyResp iHttpProxyResp) {

        // Loads one lecturer's home page; lecturerId is stored as given, so null stays null
        // instead of becoming "null".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("lecturerId", lecturerId);  //讲师id
        execute(getURL(API_101_lecturerHomePage), paramsMap, iHttpProxyResp, LecturerInfoResp.class, false);

    }

    /********************************************************
     * 102 热门列表
     ********************************************************/
    public static void setAPI_102_hotLis(int pageNo, int type, IHttpProxyResp iHttpProxyResp) {

        // type is passed through unchecked as its text form, e.g. 3 becomes "3", alongside the
        // usual 20-per-page paging.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("type", type + "");  //类型
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_102_hotLis), paramsMap, iHttpProxyResp, LiveListResp.class, false);

    }

    /********************************************************
     * 103 粉丝列表
     ********************************************************/
    public static void setAPI_103_myFunsList(int departCode, int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Requests the current user's fans at 20 per page. The map holds only userId and paging
        // keys, so the list is selected by ReqMultiple.userId.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_103_myFunsList), paramsMap, iHttpProxyResp, MyFunsResp.class, false);

    }

    /********************************************************
     * 104  关注列表列表
     ********************************************************/
    public static void setAPI_104_myFollowLis(int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Requests the accounts the current user follows, keyed by ReqMultiple.userId and paged 20
        // at a time.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_104_myFollowLis), paramsMap, iHttpProxyResp, MyFollowResp.class, false);

    }

    /********************************************************
     * 105  获取明星列表
     ********************************************************/
    public static void setAPI_105_Star_Rank(int pageNo, IHttpProxyResp iHttpProxyResp) {

        // Requests one page of the star list, read as StarListResp, using the same 20-per-page
        // shape as the lists above.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("pageSize", 20 + "");  //必 String 一页数量
        execute(getURL(API_105_onlineStarList), paramsMap, iHttpProxyResp, StarListResp.class, false);

    }


    public static void setAPI_106_liveType(IHttpProxyResp iHttpProxyResp) {

        // Fetches live categories with only the user id; the reply is read as LiveTypeResp.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        execute(getURL(API_106_liveType), paramsMap, iHttpProxyResp, LiveTypeResp.class, false);

    }


    public static void setAPI_107_getAddress(int params, int pageNum, IHttpProxyResp iHttpProxyResp) {

        // deptCode comes from the shared ReqMultiple.deptID, not from an argument, so it must be
        // set beforehand; a null there is stored as null. The int params travels as contestType.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("deptCode", ReqMultiple.deptID);  //部门
        paramsMap.put("contestType", params + ""); // 直播类型
        paramsMap.put("pageNum", pageNum + "");
        paramsMap.put("pageSize", "20");
        execute(getURL(API_107_getAddress), paramsMap, iHttpProxyResp, WatchBannerResp.class, false);

    }

    public static void setAPI_108_lecturerLiveList(String params, int pageNo, IHttpProxyResp iHttpProxyResp) {
        // Lists one lecturer's lives 20 per page. The String params is the lecturer id; a null id
        // is sent as "null".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("lecturerId", params + ""); // 讲师id
        paramsMap.put("pageNum", pageNo + "");
        paramsMap.put("pageSize", "20");
        execute(getURL(API_108_lecturerLiveList), paramsMap, iHttpProxyResp, LiveListResp.class, false);
    }


    public static void setAPI_109_Module(IHttpProxyResp iHttpProxyResp) {
        // Fetches the home-page module configuration with only the user id.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        execute(getURL(API_109_Module_Confing), paramsMap, iHttpProxyResp, HomeModuleResp.class, false);
    }


    public static void setAPI_111_Zbx_Url(String params, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        // The user id is upper-cased before sending, so "ab12" goes out as "AB12". A null
        // ReqMultiple.userId throws NullPointerException here, whereas methods that store userId
        // raw do not.
        paramsMap.put("userId", ReqMultiple.userId.toUpperCase());  //必 String 字符串 系统用户id
        paramsMap.put("resId", params + "");
        execute(getURL(API_111_Zbx_Url), paramsMap, iHttpProxyResp, ZbxUrlResp.class, false);
    }


    public static void setAPI_115_Learn_List(List<String> insuranceValues, int pageNo, int coursePlatForm,
                                             String courseName, int obligatory, int isFinish, IHttpProxyResp iHttpProxyResp) {
        // The map holds Object values so that insuranceValues can stay a List, which Gson writes
        // as a JSON array; the other values are all strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId.toUpperCase());  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("pageNum", pageNo + ""); // 分页
        paramsMap.put("pageSize", 20 + ""); // 分页
        //课程名称
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(courseName)) {
            paramsMap.put("courseName", courseName);
        }
        //是否必修(1是，0否)
        if (obligatory >= 0) {
            paramsMap.put("obligatory", obligatory + "");
        }
        //是否完成(1是，0否)
        if (isFinish >= 0) {
            paramsMap.put("isFinish", isFinish + "");
        }

        //学习方式：0：网络直播，1：实地直播，2：点播
        paramsMap.put("coursePlatForm", coursePlatForm + "");
        //险种
        if (insuranceValues != null) {
            paramsMap.put("insuranceValues", insuranceValues);
        }
        // The map is turned into JSON text before sending, e.g.
        // {"userId":"AB12","pageNum":"1","insuranceValues":["a"]}. Key order follows HashMap
        // iteration and is not fixed. This body goes through execute2 rather than the
        // parameter-map execute.
        execute2(getURL(API_115_Learn_List), new Gson().toJson(paramsMap), iHttpProxyResp, BaseRspBean.class, true);
    }

    /**
     * Records an access event for a module. Each optional id is added only when non-empty, so a
     * call with just module sends userId and module alone.
     */
    public static void setAPI_117_Watch_Report(String module, String liveId, String noticeId, String speakId, String speaker, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId.toUpperCase());  //必 String 字符串 系统用户id
        // module is not checked for emptiness, so a null module is sent as the text "null".
        paramsMap.put("module", module + "");
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(liveId)) {
            paramsMap.put("liveId", liveId + "");
        }
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(noticeId)) {
            paramsMap.put("noticeId", noticeId + "");
        }
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(speakId)) {
            // The speakId argument is sent under the key subjectId, not speakId.
            paramsMap.put("subjectId", speakId + "");
        }
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(speaker)) {
            paramsMap.put("speaker", speaker + "");
        }
        execute(getURL(API_117_Watch_Report), paramsMap, iHttpProxyResp, BaseRspBean.class, false);
    }

    /**
     * Fetches the user's learning totals with only the upper-cased user id; the reply is read as
     * LearnCountRsp.
     */
    public static void setAPI_114_Learn_Count(IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId.toUpperCase());  //必 String 字符串 系统用户id
        execute(getURL(API_114_Learn_Count), paramsMap, iHttpProxyResp, LearnCountRsp.class, false);
    }

    /**
     * Buys one live course and reads the reply as VoiceBuyResp. liveId is stored as given, so null
     * stays null.
     */
    public static void setAPI_132_Buy_Live(String liveId, IHttpProxyResp iHttpProxyResp) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId.toUpperCase());  //必 String 字符串 系统用户id
        paramsMap.put("liveId", liveId);
        execute(getURL(API_132_Buy_Live), paramsMap, iHttpProxyResp, VoiceBuyResp.class, false);

    }

    /**
     * Reports play timing. The data string goes under the key module, and userId is sent raw, not
     * upper-cased as in the neighbouring reports.
     */
    public static void setAPI_122_access_personal(String data, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("module", data);
        execute(getURL(API_122_access_personal), paramsMap, iHttpProxyResp, BaseRspBean.class, false);
    }


    /**
     * Unlike most requests here, this search sends no userId key. keyword + "" turns a null
     * keyword into the text "null" instead of leaving it out as api83VideoList does.
     */
    public static void setAPI_146_search_speaker(int pageNo, String keyword, IHttpProxyResp iHttpProxyResp) {
        /****************************************************************
         * 146 搜索 讲师 直播
         **********************************************************************/
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageSize", "20");  //必 String 每页记录数
        paramsMap.put("pageNum", pageNo + "");  //必 int 页码
        paramsMap.put("className", keyword + "");  //关键字
        execute(getURL(API_146_search_speaker), paramsMap, iHttpProxyResp, LiveListBean.class, false);

    }


    /**
     * Reports a stall in a live stream; the user id goes under the lower-case key um instead of
     * userId.
     */
    public static void setAPI_165_Watch_Buffer(String ins_id, String subjectId, long happenTime, int bufferType, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("um", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("liveId", ins_id + ""); //卡顿直播ID
        paramsMap.put("liveSubject", subjectId + ""); //卡顿直播主题
        paramsMap.put("happenTime", happenTime + ""); // 卡顿开始时间
        // Elapsed seconds are measured at call time, so happenTime must be epoch milliseconds from
        // the same clock. Example: happenTime 3400 ms ago gives 3.4, which rounds to 3; 3600 ms
        // ago gives 3.6, which rounds to 4. A future happenTime yields a negative value.
        float bufferTime = (System.currentTimeMillis() - happenTime) / (float) 1000;
        paramsMap.put("bufferTime", Math.round(bufferTime) + ""); //卡顿时长 ，单位：秒

        paramsMap.put("bufferType", bufferType + ""); //卡顿类型
        // Uses the four-argument execute overload, without the trailing boolean passed by the
        // methods above.
        execute(getURL(API_165_Watch_Buffer), paramsMap, iHttpProxyResp, BaseRspBean.class);
    }

    /**
     * Sends an empty map, so this request carries no user id; only the token in the address comes
     * from ReqMultiple.
     */
    public static void setAPI_172_GuessLoveColumn(IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        execute(getURL(API_172_GuessLoveColumn), paramsMap, iHttpProxyResp, LoveModuleResp.class);
    }

    /**
     * Page size comes from the caller here instead of being fixed. String.valueOf(3) gives "3",
     * the same text the + "" pattern produces elsewhere.
     */
    public static void setAPI_173_QueryLoveCourse(int pageNum, int pageSize, IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("pageNum", String.valueOf(pageNum));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        execute(getURL(API_173_QueryLoveCourse), paramsMap, iHttpProxyResp, LoveLiveRsp.class);
    }

    public static void setAPI_174_UpdateColumn(IHttpProxyResp iHttpProxyResp) {
        Map<String, String> paramsMap = new HashMap<>();
        // actFlag is always "1" and no user id is added; String.valueOf(1) is just the text "1".
        paramsMap.put("actFlag", String.valueOf(1));
        execute(getURL(API_174_UpdateColumn), paramsMap, iHttpProxyResp, BaseRspBean.class);
    }

    /**
     * 171   直播 删除 课程
     */
    public static void reqDelLiveNoLoveCourse(String liveId, IHttpProxyResp iHttpProxyResp) {
        // The keys are capitalised as Um and Token, and Token carries ReqMultiple.token2, in
        // addition to ReqMultiple.token already sent in the address by getURL.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("liveId", liveId);  //直播ID
        paramsMap.put("Um", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("Token", ReqMultiple.token2);
        execute(getURL(API_171_Del_LiveNoLoveCourse), paramsMap, iHttpProxyResp, DelLoveClumResp.class);
    }

    /**
     * 177 根据保险获取课程
     */
    public static void reqGetCourseByInsuranceType(int pageNum, List<String> insuranceValues, IHttpProxyResp iHttpProxyResp) {
        // The user id goes under umId here. pageNum and pageSize are stored as Integer, so Gson
        // writes them as JSON numbers, e.g. "pageNum":2, whereas setAPI_115_Learn_List sends
        // strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("umId", ReqMultiple.userId);  //必 String 字符串 系统用户id
        paramsMap.put("appType", "android");  //必 String 应用分类
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("pageSize", 10);
        // A null list leaves the key out entirely rather than putting a null value into the map.
        if (insuranceValues != null) {
            paramsMap.put("insuranceValues", insuranceValues);
        }
        execute2(getURL(API_177_GetCourseByInsuranceType), new Gson().toJson(paramsMap), iHttpProxyResp,
                BaseRspBean1.class, true);
    }

    /**
     * 188 直播 获取指鸟 视频播放 地址
     */
    public static void reqGetZhiNiaoCourseUrl(String empId, String mobile, String courseId, IHttpProxyResp iHttpProxyResp) {
        // No user id is added; all three values come straight from the caller and are stored as
        // given, so a null stays null in the map.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("empId", empId);  //员工ID
        paramsMap.put("mobilePhone", mobile);  //手机号码
        paramsMap.put("courseId", courseId);  //课程ID
        execute(getURL(API_188_GetZhiNiaoCourseUrl), paramsMap, iHttpProxyResp, ZnCourseUrlResp.class);

    }

}
