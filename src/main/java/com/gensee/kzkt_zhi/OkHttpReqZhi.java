/*
 * Builds and sends the HTTP requests for the contest features: level challenges, PK matches,
 * rankings, categories and user-created questions. Each static method either fills a string map of
 * parameters or serializes a bean to JSON with Gson. It then resolves the endpoint through getURL
 * and hands the URL, the parameters, the callback and the expected response class to the inherited
 * execute or execute2. The user, department, token and test flag are read from static fields of
 * ReqMultiple on every call, so they must be set before any request is made. Methods return
 * nothing, and results reach the caller only through the IHttpProxyResp callback.
 */
package com.gensee.kzkt_zhi;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_zhi.bean.MyQualifyResp;
import com.gensee.kzkt_zhi.bean.QualifyResp;
import com.gensee.kzkt_zhi.bean.RankListRep;
import com.gensee.kzkt_zhi.bean.ZhiAnswerResp;
import com.gensee.kzkt_zhi.bean.ZhiBannerResp;
import com.gensee.kzkt_zhi.bean.ZhiCreateRecordResp;
import com.gensee.kzkt_zhi.bean.ZhiGatetoryResp;
import com.gensee.kzkt_zhi.bean.ZhiInviteResp;
import com.gensee.kzkt_zhi.bean.ZhiMatchRecordResp;
import com.gensee.kzkt_zhi.bean.ZhiMatchResp;
import com.gensee.kzkt_zhi.bean.ZhiPassCommit;
import com.gensee.kzkt_zhi.bean.ZhiPassResp;
import com.gensee.kzkt_zhi.bean.ZhiPassResultResp;
import com.gensee.kzkt_zhi.bean.ZhiPkCommit;
import com.gensee.kzkt_zhi.bean.ZhiPkRankResp;
import com.gensee.kzkt_zhi.bean.ZhiRobotMatchBean;
import com.gensee.kzkt_zhi.bean.ZhiScoreLimitResp;
import com.gensee.kzkt_zhi.bean.ZhiStatusResp;
import com.gensee.kzkt_zhi.bean.ZhiTopic;
import com.gensee.kzkt_zhi.bean.ZhiTopicResp;
import com.gensee.kzkt_zhi.bean.ZhiWealthResp;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.google.gson.Gson;
import com.fenrenix.push.PushManager;

import java.util.HashMap;

/**
 * Stateless holder of static request helpers; it adds no instance members and relies on the
 * inherited execute overloads to send the requests and parse the responses.
 */
public class OkHttpReqZhi extends OkHttpReq {

    /**
     * Relative path, like the private ones below; it only becomes a full address once it is passed
     * through getURL.
     */
    public final static String API_LVIE_LIST = "/webcast/contest//queryLiveList";

    /**
     * Each path is a suffix that getURL appends to the gateway base. The fields are static but not
     * final, so reassigning one redirects every later request that uses it.
     */
    private static String API_BANNERS = "/webcast/contest/banners";//发现
    private static String API_WEALTH = "/webcast/contest/userInfo";//获取用户信息
    private static String API_LOGIN = "";//登录
    private static String API_MATCH_LIST = "/webcast/contest/contests";//比赛列表
    private static String API_PASS_LIST = "/webcast/contest/levels";//闯关列表
    private static String API_TOPIC = "/webcast/contest/topics";//题目
    private static String API_PASS_COMMIT = "/webcast/contest/passSubmit";//题目提交
    private static String API_PK_ACCEPT = "/webcast/contest/PkAccept";//接受pk
    private static String API_INVITE_INFO = "/webcast/contest/PkInvite";//邀请
    private static String API_PK_TOPIC = "/webcast/contest/PkTopics";//pk题
    private static String API_PK_COMMIT = "/webcast/contest/PkSubmit";//pk提交题目
    private static String API_PK_LAUNCH = "/webcast/contest/PkMatching";//发起pk比赛
    private static String API_CLASSIFY = "/webcast/contest/classify";//分类
    private static String API_GRADE = "/webcast/contest/grade";//等级
    private static String API_RANK_LIST = "/webcast/contest/rankings";//pk排名列表
    private static String API_CREATE_TOPIC_RECORD = "/webcast/contest/tipicRecord";//创建题目记录
    private static String API_CREATE_TOPIC = "/webcast/contest/tipicSubmit";//提交创建题目
    private static String API_PK_RECORD = "/webcast/contest/standings";//比赛记录
    private static String API_PK_QUIT = "/webcast/contest/pkQuit";//退出pk
    private static String API_23_QUIT = "/webcast/contest/timeoutStatus";//pk比赛回答超时
    private static String API_24_ROBOT = "/webcast/contest/PkRobot";//机器人匹配
    private static String API_25_MATCH_Manaul = "/webcast/contest/optimizMatchMessage";//优化匹配消息推送
    private static String API_26_DANGRADING = "/webcast/contest/danGrading";//段位晋级赛
    private static String API_27_MYQUALIFYRANK = "/webcast/contest/myQualifyingRankings";//我的晋级赛排名
    private static String API_28_TOP30RANKINGS = "/webcast/contest/top30Rankings";//前30名排名
    private static String API_34_Pk_RESULT_TIME_OUT = "/webcast/contest/timeoutRusult";//pk比赛结果超时
    private static String API_108_SCORE_LIMIT = "/webcast/contest/validUserPassScoreRule";//校验用户闯关分数规则



    /**
     * Concatenates base, page and the access_token query parameter. For example, page
     * "/webcast/contest/banners" with token T yields base +
     * "/webcast/contest/banners?access_token=T". The token is appended as is, and a null token
     * becomes the text "null" through Java string concatenation.
     */
    protected static String getURL(String page) {
        String url = "http://api.property-gateway.example/open/appsvr/property";
        // The test flag is checked on every call rather than cached, so toggling ReqMultiple.test
        // affects the very next request.
        if (ReqMultiple.test) {
            url = "http://test-api.property-gateway.example:20080/open/appsvr/property";
        }
        return url + page + "?access_token=" + ReqMultiple.token;
    }

    /**
     * 发现页面顶部轮播图列表
     */
    public static void banner(IHttpProxyResp res) {
        // The banner list is scoped by both user and department; the reply is parsed into
        // ZhiBannerResp.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        execute(getURL(API_BANNERS), map, res, ZhiBannerResp.class);
    }

    /**
     * 获取用户信息
     */
    public static void wealth(IHttpProxyResp res) {
        // Only the user id is sent; the department plays no part in the user info lookup.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        execute(getURL(API_WEALTH), map, res, ZhiWealthResp.class);
    }

    /**
     * 比赛列表
     */
    public static void matchList(int contestType, int pageNum, IHttpProxyResp res) {
        // Paging is driven by the caller's pageNum with a fixed page size of 20, so a caller that
        // keeps paging can treat a page shorter than 20 as the end of the list.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        // Ints are turned into strings with + "" because the parameter map only holds strings.
        map.put("contestType", contestType + "");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");//一个分页最多显示个数
        execute(getURL(API_MATCH_LIST), map, res, ZhiMatchResp.class);
    }

    /**
     * 闯关所有题目列表
     */
    public static void passList(String contestId, int pageNum, IHttpProxyResp res) {
        // Lists the levels of one contest in pages of 20, scoped to the current user and
        // department.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        map.put("contestId", contestId + "");
        map.put("pageSize", "20");//一个分页最多显示个数
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");//一个分页最多显示个数
        execute(getURL(API_PASS_LIST), map, res, ZhiPassResp.class);
    }

    /**
     * 某一关的各个题目
     */
    public static void passTopic(String contestId, String passPrizeId, IHttpProxyResp res) {
        // passPrizeId picks one level inside contestId; both values are sent unchanged, with no
        // empty check.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        map.put("contestId", contestId);
        map.put("passPrizeId", passPrizeId);
        execute(getURL(API_TOPIC), map, res, ZhiTopicResp.class);
    }

    /**
     * 提交闯关答案
     */
    public static void passCommit(ZhiPassCommit b, IHttpProxyResp res) {
        // Mutates the caller's bean before serializing it, so any userId or appType the caller set
        // is overwritten with the current user and "android".
        b.setUserId(ReqMultiple.userId);
        b.setAppType("android");
        String tostr = new Gson().toJson(b);
        // Sends the Gson JSON text through execute2 instead of a parameter map, and the reply is
        // parsed into ZhiPassResultResp.
        execute2(getURL(API_PASS_COMMIT), tostr, res, ZhiPassResultResp.class);
    }

    /**
     * 接受pk
     */
    public static void pkAccept(String contestId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        // The device id comes from the push ID of the application context, which ties the accepted
        // PK to this device. The contest id is sent under the key "code", not "contestId".
        map.put("deviceId", PushManager.getPushId(Common.getCommon().getApplication()));
        map.put("code", contestId);
        execute(getURL(API_PK_ACCEPT), map, res, ZhiStatusResp.class);
    }

    /**
     * 获取PK邀请码
     */
    public static void pkInviteCode(String contestId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        // Sends the user, device and contest ids to obtain an invite; the reply is parsed into
        // ZhiInviteResp.
        map.put("deviceId", PushManager.getPushId(Common.getCommon().getApplication()));
        map.put("contestId", contestId);
        execute(getURL(API_INVITE_INFO), map, res, ZhiInviteResp.class);
    }

    /**
     * 获取PK题目列表
     */
    public static void pkTopic(String contestId, String roomId, IHttpProxyResp res) {
        // roomId identifies the PK room, so the match must already be set up before its questions
        // are fetched.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        map.put("roomId", roomId);
        execute(getURL(API_PK_TOPIC), map, res, ZhiTopicResp.class);
    }

    /**
     * 提交pk答案
     */
    public static void pkCommit(ZhiPkCommit b, IHttpProxyResp res) {
        // This bean uses setApptype, a different setter from setAppType in passCommit. Both the
        // app type and the user id are overwritten before serialization.
        b.setApptype("android");
        b.setUserId(ReqMultiple.userId);
        String tostr = new Gson().toJson(b);
        execute2(getURL(API_PK_COMMIT), tostr, res, ZhiStatusResp.class);
    }

    /**
     * 开始匹配对手
     * 排位赛（PW）时附带等级
     */
    public static void pkMatching(String contestId, String contestType, int grade, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("deptCode", ReqMultiple.deptID);
        map.put("deviceId", PushManager.getPushId(Common.getCommon().getApplication()));
        map.put("contestId", contestId);
        map.put("contestType", contestType);
        // The comparison is case-sensitive: "PW" adds grade, for example grade=3, while "pw" or
        // any other type sends no grade at all.
        if ("PW".equals(contestType)) {
            map.put("grade", String.valueOf(grade));
        }

        execute(getURL(API_PK_LAUNCH), map, res, ZhiStatusResp.class);
    }

    /**
     * 分类
     */
    public static void category(String parentId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        // A null or empty parentId is replaced by "root", which requests the top level of the
        // category tree.
        if (StringUtil.isEmpty(parentId))
            map.put("parentId", "root");
        else
            map.put("parentId", parentId);
        execute(getURL(API_CLASSIFY), map, res, ZhiGatetoryResp.class);
    }

    /**
     * 等级
     */
    public static void grade(IHttpProxyResp res) {
        // Sends only the user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        execute(getURL(API_GRADE), map, res, ZhiGatetoryResp.class);
    }

    /**
     * 某场比赛排名列表
     */
    public static void matchRank(String contestId, int pageNum, IHttpProxyResp res) {
        // Ranking for one contest, paged 20 at a time by the caller's pageNum.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");//一个分页最多显示个数
        execute(getURL(API_RANK_LIST), map, res, ZhiPkRankResp.class);
    }

    /**
     * 创建题目记录
     */
    public static void createRecord(IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        execute(getURL(API_CREATE_TOPIC_RECORD), map, res, ZhiCreateRecordResp.class);
    }

    /**
     * 提交创建题目
     */
    public static void createTopic(ZhiTopic b, IHttpProxyResp res) {
        // Only the user id is forced onto the question bean; every other field is serialized
        // exactly as the caller left it.
        b.setUserId(ReqMultiple.userId);
        String tostr = new Gson().toJson(b);
        execute2(getURL(API_CREATE_TOPIC), tostr, res, ZhiStatusResp.class);
    }

    /**
     * 比赛记录
     */
    public static void matchRecord(int pageNum, IHttpProxyResp res) {
        // Returns the current user's records across all contests, 20 per page.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");//一个分页最多显示个数
        execute(getURL(API_PK_RECORD), map, res, ZhiMatchRecordResp.class);
    }

    /**
     * 退出pk赛
     *
     * @param type 退出类型，为空时不传
     */
    public static void pkMatchQuit(String roomId, String contestId, String type, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        // Unlike the other PK calls, this one sends the room id under the key "roomID".
        map.put("roomID", roomId);
        // The quit type is sent as "code" only when it is non-empty, so an empty or null type
        // leaves the key out entirely.
        if (!StringUtil.isEmpty(type))
            map.put("code", type);
        execute(getURL(API_PK_QUIT), map, res, ZhiStatusResp.class);
    }

    /**
     * pk比赛回答超时
     */
    public static void api23TimeOut(String contestType, String contestId, String roomId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the user, contest and room ids to the answer-timeout endpoint.
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        map.put("roomId", roomId);
        execute(getURL(API_23_QUIT), map, res, ZhiStatusResp.class);
    }

    /**
     * 机器人匹配
     */
    public static void api24Robot(String contestId, int grade, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        map.put("deviceId", PushManager.getPushId(Common.getCommon().getApplication()));
        // A grade above 0 marks a ranked robot match, sending contestType "pw" together with the
        // grade; for example, grade 2 adds contestType=pw and grade=2. A grade of 0 or less sends
        // neither key.
        if (grade > 0) {
            String.valueOf(grade);
            map.put("contestType", "pw");
            map.put("grade", grade + "");
        }
        execute(getURL(API_24_ROBOT), map, res, ZhiRobotMatchBean.class);
    }

    /**
     * 优化匹配消息手动推送
     */
    public static void api25MATCH_Manaul(String contestId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        // Asks the server to push the match message for this contest; the reply is parsed as
        // PushFindSuccess.
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        execute(getURL(API_25_MATCH_Manaul), map, res, PushFindSuccess.class);
    }

    /**
     * 校验用户闯关分数规则
     */
    public static void setApi108ScoreLimit(IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        // Checks the user's level score rule; only the user id is sent, and the reply is parsed
        // into ZhiScoreLimitResp.
        map.put("userId", ReqMultiple.userId);
        execute(getURL(API_108_SCORE_LIMIT), map, res, ZhiScoreLimitResp.class);
    }

    /**
     * 晋级赛排名
     */
    public static void reqQualifying(String contestId, IHttpProxyResp res) {
        // Calls the top-30 ranking path with user, contest and department, and parses the reply as
        // RankListRep.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);

        map.put("contestId", contestId);
        map.put("deptCode", ReqMultiple.deptID);
        execute(getURL(API_28_TOP30RANKINGS), map, res, RankListRep.class);
    }

    /**
     * 段位晋级赛
     */
    public static void reqDanGrading(String contestId, IHttpProxyResp res) {
        // Sends only the user and contest ids; the reply is parsed into QualifyResp.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        execute(getURL(API_26_DANGRADING), map, res, QualifyResp.class);
    }

    /**
     * Despite the set prefix, this sends a request instead of storing anything. It fetches the
     * user's own ranking for the contest as MyQualifyResp.
     */
    public static void setApi27Myqualifyrank(String contestId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        execute(getURL(API_27_MYQUALIFYRANK), map, res, MyQualifyResp.class);
    }

    /**
     * Uses the same path as reqQualifying but parses the reply into ZhiPkRankResp. The department
     * code is added only when withDept is true.
     */
    public static void setApi28Top30rankings(String contestId, boolean withDept, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        if (withDept) {
            map.put("deptCode", ReqMultiple.deptID);
        }
        execute(getURL(API_28_TOP30RANKINGS), map, res, ZhiPkRankResp.class);
    }
    /**
     * Like api23TimeOut, this sends the user, contest and room ids, but it goes to the
     * result-timeout path and uses the five-argument execute overload with false as its last
     * argument.
     */
    public static void setAPI_34_Pk_RESULT_TIME_OUT(String contestId, String roomId, IHttpProxyResp res) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("contestId", contestId);
        map.put("roomId", roomId);
        execute(getURL(API_34_Pk_RESULT_TIME_OUT), map, res, ZhiAnswerResp.class, false);
    }
}
