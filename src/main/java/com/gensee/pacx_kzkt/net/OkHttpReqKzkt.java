/*
 * Builds and sends the app's server requests as static calls: each method fills a map of string
 * parameters and passes it to a transport helper inherited from OkHttpReq, or to HttpProxy. Most
 * methods read the shared static ReqMultiple.userId when they are called, and a few also read
 * ReqMultiple.token2 or ReqMultiple.pwd. The request therefore carries whatever those fields hold
 * at that moment, and almost every call also adds appType "android". The caller's IHttpProxyResp
 * receives a RespBase whose parseResultData turns the raw data into the response class fixed by
 * that method. File uploads go through post_file, a hand-built GET URL goes through getExecute,
 * and the data-usage report sends a Gson JSON body through execute2.
 */
package com.gensee.pacx_kzkt.net;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.basebean.BaseRspBean2;
import com.gensee.commonlib.basebean.Comment2BeanRsp;
import com.gensee.commonlib.net.HttpProxy;
import com.gensee.commonlib.net.HttpResult;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.DeviceUniqueID;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.AppUtils;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.HomeGuideRsp;
import com.gensee.kzkt_res.bean.MsgCountRsp;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.PaRankResp;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.bean.WelfareLoginRsp;
import com.gensee.pacx_kzkt.bean.LoginRsp;
import com.gensee.pacx_kzkt.bean.ValidCodeRsp;
import com.gensee.pacx_kzkt.bean.VersionBean;
import com.gensee.pacx_kzkt.bean.find.PaCommentListBean;
import com.gensee.pacx_kzkt.bean.find.PaCommentListBean2;
import com.gensee.pacx_kzkt.bean.find.PostDetailsListBean;
import com.gensee.pacx_kzkt.bean.find.PostListBean;
import com.gensee.pacx_kzkt.bean.find.SearchListBean;
import com.gensee.pacx_kzkt.bean.user.ScoreFlowRsp;
import com.gensee.pacx_kzkt.bean.user.ScoreRuleRsp;
import com.gensee.pacx_kzkt.bean.watch.DataUsageBean;
import com.gensee.pacx_kzkt.bean.watch.DataUsageParam;
import com.gensee.pacx_kzkt.bean.welfare.WelfareBannerListRsp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeAttachmentListResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareMsgListResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftDetailsResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftListResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGreetingCardBeanResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeWorkPlaceListResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.GetGiftCommitEntity;
import com.gensee.pacx_kzkt.bean.welfare.welfare.VoteListRsp;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareDetailsRsp;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareListRsp;
import com.gensee.pacx_kzkt.database.DataUsageDB;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.bean.VodListBean;
import com.google.gson.Gson;
import com.fenrenix.push.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds endpoint constants, plain key strings and static request methods, and keeps no instance
 * state, so nothing has to be constructed before a call. Every path is passed through the
 * inherited getURL before use, so the constants are relative paths rather than full addresses.
 */
public class OkHttpReqKzkt extends OkHttpReq {
    /**
     * Relative endpoint path: each method joins its path with getURL at call time, so changing a
     * constant changes only the path part of the request.
     */
    public static final String API_LOGIN = "/webcast/skyclassroom/loginUM";
    public static final String API_USER = "/webcast/skyclassroom/getPersonalData";
    public static final String API_LVIE_LIST = "/webcast/skyclassroom/queryLiveList";
    public static final String API_VERSION = "/webcast/skyclassroom/getVersion";
    public static final String API_VOD_LIST = "/webcast/skyclassroom/queryRecordList";
    public static final String API_SEARCH = "/webcast/skyclassroom/queryVideoList";
    public static final String API_COMMENT_LIKE = "/webcast/skyclassroom/upvoteComment";
    public static final String API_SEARCH_POST = "/webcast/skyclassroom/queryPostsByContent";
    public static final String API_POST_LIST = "/webcast/skyclassroom/getPostsList";
    public static final String API_POST_DETAILS = "/webcast/skyclassroom/getPostDetail";
    public static final String API_POST_COMMENT_LIST = "/webcast/skyclassroom/getPostComment";
    public static final String API_POST_COMMENT_LIST2 = "/webcast/skyclassroom/getPostComment2";
    public static final String API_POST_PUBLISH_COMMNET = "/webcast/skyclassroom/publishComment";
    public static final String API_POST_COLLECT = "/webcast/skyclassroom/collectPost";
    public static final String API_POST_LIKE = "/webcast/skyclassroom/upvotePost";
    public static final String API_MY_COMMNET_LIST = "/webcast/skyclassroom/getMyComment";
    public static final String API_WELFARE_HOME_CONFIG = "/webcast/skyclassroom/welfareHomeConfig";
    public static final String API_WELFARE_SEARCH = "/webcast/skyclassroom/queryWelfareByContent";
    public static final String API_WELFARE_DETAILS = "/webcast/skyclassroom/getWelfareDetail";
    public static final String API_WELFARE_VOTE = "/webcast/skyclassroom/welfareVote";
    public static final String API_WELFARE_VOTE_RESULT = "/webcast/skyclassroom//welfareVoteResult";
    public static final String API_USER_SCORE_FLOW = "/webcast/skyclassroom/getScoreFlow";
    public static final String API_USER_SCORE_RULE = "/webcast/skyclassroom/getScoreRule";
    public static final String API_USER_SCORE_RANK = "/webcast/skyclassroom/getScoreRanking";
    /**
     * The lowercase strings from here down to sendLog are plain keys, not paths, and no method in
     * this class reads them; the numbers in their trailing comments sit beside the keys and are
     * not used by the code.
     */
    public static final String myComment = "myComment";//    1003	我的评论
    public static final String myCollection = "myCollection";//    1002	我的收藏
    public static final String myFans = "myFans";//    1004	我的粉丝
    public static final String info = "info";//    2001	个人信息修改
    public static final String infoDoor = "infoDoor";//    2004	个人信息修改（从我的发帖进入）
    public static final String qrcode = "qrcode";
    public static final String score = "score";//    1000	我的积分
    public static final String deptRank = "deptRank";//    1001	部门榜
    public static final String totalRank = "totalRank";//    1005	企业榜
    public static final String fans = "fans";
    public static final String mall = "mall";//    1007	精品专区
    public static final String update = "update";
    public static final String suggest = "suggest";//    1008	意见反馈
    public static final String sendLog = "sendLog";
    public static final String API_FEEDBACK = "/webcast/skyclassroom/feedBack";
    public static final String API_USER_EDIT = "/webcast/skyclassroom/editPersonalData";
    /**
     * Target of updateDataUsage, the only endpoint here that receives a serialised JSON body
     * instead of a parameter map.
     */
    public static final String API_DATA_USAGE = "/webcast/skyclassroom/InputDataUsage";


    //50 员工关爱 - 员工关爱附件
    public static final String API_50_EM_ATTACHMENT = "/webcast/skyclassroom/getAttachmentList";
    //51 员工关爱 - 关爱消息
    public static final String API_51_EM_MSG = "/webcast/skyclassroom/employeeCareMsg";
    //55 员工关爱 - 关爱详情
    public static final String API_55_EM_GIFT_DETAILS = "/webcast/skyclassroom/employeeCareGiftDetail";
    //56 员工关爱 - 工作地（一级）
    public static final String API_56_EM_WORK_PlACE1 = "/webcast/skyclassroom/getWorkplaceLv1List";
    //58 员工关爱 - 工作地（二级）
    public static final String API_58_EM_WORK_PLACE2 = "/webcast/skyclassroom/getWorkplaceLv2List";
    //57 员工关爱 - 关爱推送
    public static final String API_57_COMMIT_CARE = "/webcast/skyclassroom/getEmployeeCareGift";
    //52 员工关爱 - 礼品纪事
    public static final String API_52_GIFT_TIME_LINE = "/webcast/skyclassroom/employeeCareGiftTimeLine";
    //53 员工关爱 - 开心守护
    public static final String API_53_EM_CARE_CARD = "/webcast/skyclassroom/getEmployeeCareCard";
    //54 员工关爱 - 关爱礼品列表
    public static final String API_54_EM_GIFT_LIST = "/webcast/skyclassroom/employeeCareGiftList";

    /**
     * Read only by setApi94DuideType, which sends appType and no user id.
     */
    public static final String API_94_DUIDE_TYPE = "/webcast/skyclassroom/home/layerInfo";

    //73 课程成绩单-新增评论
    public static final String API_73_ALBUM_COMMENT_PUBLISH = "/webcast/skyclassroom/album/comment";

    //75 课程成绩单-拓展评论/回复列表接口
    public static final String API_75_ALBUM_COMMENT2 = "/webcast/skyclassroom/album/commentTwoList";

    /**
     * Read by api84ReportRecord, which reports the start, end and length of one viewing of a
     * recording.
     */
    public static final String API_84_REPORT_RECORD = "/webcast/skyclassroom/live/reportRecordView";
    /**
     * Read by api95WelfareLoginInfo, which asks for single sign-on parameters for the current
     * user.
     */
    public static final String API_95_WELFARE_LOGIN_INFO = "/webcast/skyclassroom/welfare/third/getSSOParam";

    // 校验用户及格分数规则
    public static final String API_120_ = "/webcast/contest/validUserPassScoreRule";

    //120	问吧页面访问轨迹接口
    public static final String API_120_Action_Post = "/webcast/skyclassroom/access/wenba";

    //122	个人中心页面访问轨迹接口
    public static final String API_122_Action_Personal = "/webcast/skyclassroom/access/personal";
    //136	获取角标
    public static final String API_136_Msg = "/webcast/skyclassroom/messageInteraction/messageCount";
    //163	pc端 通知公告点击接口
    public static final String API_163_Notice_Click = "/webcast/skyclassroom/buryingPoint/click";
    //188 校验码
    public static final String API_188_ValidCode = "/webcast/skyclassroom/validCode";


    /**
     * Values for the type argument of getMyCommentList: "1" asks for collected posts and "0" for
     * the user's own comments, so swapping them swaps the list that comes back.
     */
    public interface MyListType {

        /**
         * 我的收藏
         */
        String TYPE_COLLECT = "1";

        /**
         * 我的评论
         */
        String TYPE_COMMENT = "0";

    }


    /**
     * Asks for a validation code tied to this device, using the PushManager push id as the only
     * parameter, and puts that parameter in the URL text instead of a body. The reply is parsed as
     * ValidCodeRsp through getExecute.
     */
    public static void setAPI_188_ValidCode(final IHttpProxyResp resp) {
        HashMap<String, String> map = new HashMap<>();
        String deviceId = PushManager.getPushId(Common.getCommon().getApplication());
        map.put("deviceId", deviceId);

        String url = getURL(API_188_ValidCode);;
        // 参数拼接到地址后
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // Each pair is appended as raw text with "&" in front and no escaping, so a push id of
        // "x1" makes the URL the getURL result followed by "&deviceId=x1"; the separator is always
        // "&", never "?".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        url = sb.toString();
        getExecute(url, resp, ValidCodeRsp.class, true);
    }

    /**
     * 163
     *
     * @param title
     * @param type  1:校验码 2：白名单 3：更换设备
     * @param resp
     */
    public static void setAPI_163_Notice_Click(String title, int type, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        // type is sent as decimal text, so 2 becomes "2".
        param.put("type", "" + type);
        if (!com.gensee.commonlib.utils.util.StringUtil.isEmpty(title)) {
            param.put("title", "" + title);// Title值，用于点击弹窗按钮，然后进入后台的哪个通知点击的数据上报。如果为前台页面点击事件，传空值即可
        }
        // Current epoch milliseconds go under time, so each report carries the moment of the
        // click.
        param.put("time", "" + System.currentTimeMillis());
        // The reply is parsed as MsgCountRsp, the same class the badge-count call uses.
        execute(getURL(API_163_Notice_Click), param, resp, MsgCountRsp.class);
    }

    /**
     * Asks for the badge count of one module; unlike most calls it also sends ReqMultiple.token2,
     * and "" + moduleId turns a null moduleId into the text "null".
     */
    public static void setAPI_136_Msg(String moduleId, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("token", ReqMultiple.token2);
        param.put("moduleId", "" + moduleId);
        execute(getURL(API_136_Msg), param, resp, MsgCountRsp.class);
    }

    /**
     * Records a visit to a post with a callback that does nothing: the reply is parsed into
     * BaseRspBean and then dropped, so the caller gets no success or failure signal. postsId + ""
     * sends "null" for a null id.
     */
    public static void setAPI_120_Action_Post(String postsId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("postsId", postsId + "");
        execute(getURL(API_120_Action_Post), param, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase rspBase) {
            }
        }, BaseRspBean.class);

    }

    /**
     * Same no-op-callback pattern as setAPI_120_Action_Post, but the module goes under the key
     * "module" rather than "moduleId".
     */
    public static void setAPI_122_Action_Personal(String moduleId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("module", moduleId);
        execute(getURL(API_122_Action_Personal), param, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase rspBase) {
            }
        }, BaseRspBean.class);
    }

    /**
     * 94 版本引导
     * @param resp
     */
    public static void setApi94DuideType(final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        // Only appType is sent, so the guide fetched here does not depend on ReqMultiple.userId.
        param.put("appType", "android");
        // This is the inline pattern repeated below. HttpProxy delivers the raw HttpResult, and a
        // one-off RespBase subclass fixes the target class in parseResultData. respBase.onResp
        // receives the result, and only after that is the same object passed to the listener.
        // Moving the listener call above respBase.onResp would hand the listener an object that
        // has not yet seen the result.
        HttpProxy.reqData(getURL(API_94_DUIDE_TYPE), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, HomeGuideRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                // resp may be null: the request still runs and the parsed result is simply not
                // delivered.
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }


    /**
     * 95 获取福利平台单点登录参数
     *
     * @param resp
     */
    public static void api95WelfareLoginInfo(final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        // Sends the current user id and appType, and parses the reply as WelfareLoginRsp.
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        HttpProxy.reqData(getURL(API_95_WELFARE_LOGIN_INFO), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, WelfareLoginRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    /**
     * 84
     *
     * @param liveId
     * @param recordId
     * @param startMile  startTime
     * @param endMile    endTime
     * @param durationMs Duration
     */
    public static void api84ReportRecord(String liveId, String recordId, long startMile, long endMile, int durationMs, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // "" + liveId and "" + recordId turn a null argument into the text "null" rather than
        // leaving the key out.
        param.put("liveId", "" + liveId);
        param.put("recordId", "" + recordId);
        // startMile and endMile go out unchanged as decimal text; nothing here checks that the end
        // comes after the start.
        param.put("startTime", "" + startMile);
        param.put("endTime", "" + endMile);
        // length is whole seconds by integer division, so 2999 ms sends "2", anything under 1000
        // ms sends "0", and a negative duration sends a negative length.
        param.put("length", "" + durationMs / 1000);
        HttpProxy.reqData(getURL(API_84_REPORT_RECORD), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, BaseRspBean.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);

    }

    //73 课程成绩单-新增评论
    public static void api73AlbumCommentPublish(String albumId, String content, int score, String commentId, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("albumId", "" + albumId);// 课程ID
        param.put("content", content);// 评论内容
        // Worked cases: commentId "" with score 4 sends albumScore "4" and no commentId, while
        // commentId "88" sends commentId "88", and the score argument is then ignored. This test
        // uses com.gensee.utils.StringUtil, whereas setAPI_163_Notice_Click uses the commonlib
        // StringUtil.
        if (!StringUtil.isEmpty(commentId)) {
            param.put("commentId", "" + commentId);// 长度范围0-18位,commentId为空或不传入时为课程评论（1级评论），否则为拓展评论（2级评论）
        } else {
            param.put("albumScore", "" + score);// 课程评分（1-5分）,拓展评论（2级评论）时albumScore字段不用上传
        }
        HttpProxy.reqData(getURL(API_73_ALBUM_COMMENT_PUBLISH), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        // The reply is parsed as CommentResBean, the same class publishComment
                        // uses.
                        parseData(data, code, CommentResBean.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);

    }

    //75 课程成绩单-拓展评论/回复列表接口
    public static void api75AlbumComment2(final String albumId, final String commentId, final int pageNum, final IHttpProxyResp resp) {
        // Fetches one page of 20 replies under a course comment; pageNum is passed through
        // unchanged, so page numbering follows the server's convention.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageSize", "20");
        param.put("albumId", albumId);// 课程ID
        param.put("pageNum", "" + pageNum);// Page
        // "" + commentId makes a null id the text "null", so the key is always present.
        param.put("commentId", "" + commentId);
        HttpProxy.reqData(getURL(API_75_ALBUM_COMMENT2), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, Comment2BeanRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //57 员工关爱 - 关爱推送
    public static void api57CommitCare(GetGiftCommitEntity entity, final IHttpProxyResp resp) {
        // Copies each field of the entity into the form with no null check, then passes the
        // entity's file map to post_file. The form fields and files therefore go in one multipart
        // upload, and the reply is parsed as BaseRspBean2.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("appType", "android");
        map.put("giftType", entity.getGiftType());// 礼品类型，1：实物礼品，2：虚拟礼品
        map.put("welfareId", entity.getWelfareId());// 福利ID
        map.put("giftId", entity.getGiftId());// 礼品ID
        map.put("acceptType", entity.getAcceptType());// 领取方式，1：物流，2：到店自提
        map.put("address", entity.getAddress());// 地址
        map.put("workplacelv1Id", entity.getWorkplacelv1Id());// 有赞一级地市编码
        map.put("workplacelv2Id", entity.getWorkplacelv2Id());// 有赞二级地市编码
        String api = getURL(API_57_COMMIT_CARE);
        // Logs the endpoint, the parameter map and the file map at info level before sending, so
        // every value in the form appears in the log.
        LogUtils.i("api57CommitCare start! url:" + api + ",param:" + map + ",fileMap:" + entity.getFiles());
        OkHttpReq.post_file(api, map, entity.getFiles(), BaseRspBean2.class, resp);
    }

    //50 员工关爱 - 员工关爱附件
    public static void api50EmAttachment(String welfareId, final IHttpProxyResp resp) {
        // Attachments of one welfare item, always page 1 with size 20: there is no argument for
        // later pages. The reply is parsed as EmployeeAttachmentListResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("welfareId", welfareId);
        param.put("pageNum", "1");
        param.put("pageSize", "20");
        HttpProxy.reqData(getURL(API_50_EM_ATTACHMENT), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeAttachmentListResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //51 员工关爱 - 关爱消息
    public static void api51EmAttachment(int pageNum, final IHttpProxyResp resp) {
        // Fetches care messages from API_51_EM_MSG, 20 per page with the page number supplied by
        // the caller, and parses them as EmployeeCareMsgListResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        HttpProxy.reqData(getURL(API_51_EM_MSG), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeCareMsgListResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //52 员工关爱 - 礼品纪事
    public static void api52GiftTimeLine(int pageNum, final IHttpProxyResp resp) {
        // Gift timeline, 20 entries per requested page, parsed as EmployeeCareFlowResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");

        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        HttpProxy.reqData(getURL(API_52_GIFT_TIME_LINE), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeCareFlowResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //53 员工关爱 - 开心守护
    public static void api53EmCareCard(int cardType, final IHttpProxyResp resp) {
        // Requests one greeting card; cardType is sent as decimal text and the reply is parsed as
        // EmployeeGreetingCardBeanResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("cardType", "" + cardType); // 卡片类型，1：六一儿童节，2：端午安康，3：父亲节
        HttpProxy.reqData(getURL(API_53_EM_CARE_CARD), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeGreetingCardBeanResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //54 员工关爱 - 关爱礼品列表
    public static void api54EmGiftList(int employeeCareType, final IHttpProxyResp resp) {
        // employeeCareType is sent as decimal text; the reply is parsed as EmployeeGiftListResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("employeeCareType", "" + employeeCareType);
        HttpProxy.reqData(getURL(API_54_EM_GIFT_LIST), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeGiftListResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }


    //55 员工关爱 - 关爱详情
    public static void api55EmGiftDetails(String applyId, String giftId, final IHttpProxyResp resp) {
        // The care type is sent as 2 (message) when applyId is given and 1 (home page) otherwise,
        // and applyId is always put into the map, including a null value.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("giftId", giftId); // 礼品ID
        param.put("type", StringUtil.isEmpty(applyId) ? "1" : "2");// 关爱类型(1=首页关爱类型，2=消息)
        param.put("applyId", applyId);// 礼品申请ID，首页不传，消息传入
        HttpProxy.reqData(getURL(API_55_EM_GIFT_DETAILS), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        // Same detail class for both care types; only the type and applyId
                        // parameters differ between the home-page and message cases.
                        parseData(data, code, EmployeeGiftDetailsResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //56 员工关爱 - 工作地（一级）
    public static void api56_EM_WORK_PlACE1(final IHttpProxyResp resp) {
        // Lists level-one workplaces for the current user; api58EmWorkPlace2 takes a level-one id
        // and parses into the same EmployeeWorkPlaceListResp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        HttpProxy.reqData(getURL(API_56_EM_WORK_PlACE1), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeWorkPlaceListResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    //58 员工关爱 - 工作地（二级）
    public static void api58EmWorkPlace2(String workplaceLv1Id, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The key is "Lv1Id" with a capital L, not the argument's name, and a null id is put into
        // the map as null.
        param.put("Lv1Id", workplaceLv1Id);
        HttpProxy.reqData(getURL(API_58_EM_WORK_PLACE2), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, EmployeeWorkPlaceListResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }


    /**
     * Edits nickname, resume and avatar in a single multipart post_file upload, parsed as
     * BaseRspBean1.
     */
    public static void userInfoEdit(String nickName, String userResume, String imageUrl, final IHttpProxyResp resp) {
        // Logs the local image path at error level before anything is sent.
        LogUtils.e("imageUrl" + imageUrl);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ReqMultiple.userId);
        map.put("appType", "android");// AppType
        map.put("nickName", nickName);
        map.put("resume", userResume);
        String api = getURL(API_USER_EDIT);
        File file = null;
        // A null imageUrl leaves file null, yet it is still added below, so the avatar list always
        // has exactly one entry, which is then null.
        if (null != imageUrl) {
            file = new File(imageUrl);
        }
        HashMap<String, List<File>> m = new HashMap<>();
        List<File> vList = new ArrayList<>();
        vList.add(file);
        // The single-file list goes under the form field avatarImgUrl.
        m.put("avatarImgUrl", vList);
        LogUtils.i("userInfoEdit start! url:" + api + ",param:" + map + ",fileMap:" + m);
        OkHttpReq.post_file(api, map, m, BaseRspBean1.class, resp);
    }

    public static void userInfo(final IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Personal data for ReqMultiple.userId, parsed as PaUserRsp through the inline HttpProxy
        // pattern.
        HttpProxy.reqData(getURL(API_USER), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, PaUserRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);

    }

    public static void userScoreFlowList(int pageNum, final IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        // Uses the inherited execute helper instead of the inline HttpProxy pattern; 20 entries
        // per page, parsed as ScoreFlowRsp.
        execute(getURL(API_USER_SCORE_FLOW), param, resp, ScoreFlowRsp.class);
    }

    public static void userScoreRule(final IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Fetches the scoring rules for the current user and parses them as ScoreRuleRsp.
        HttpProxy.reqData(getURL(API_USER_SCORE_RULE), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, ScoreRuleRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    /**
     * @param pageNum
     * @param rankType 1:积分榜，2：部门榜，3：企业榜，不传默认：1
     * @param resp
     */
    public static void userScoreRank(int pageNum, int rankType, final IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        // rankType is always sent, so the default of 1 that the Javadoc gives for a missing value
        // never applies to calls made through this method.
        param.put("rankType", "" + rankType);
        HttpProxy.reqData(getURL(API_USER_SCORE_RANK), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, PaRankResp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }


    public static void welfareDetails(String welfareId, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("welfareId", welfareId);
        // Adds DeviceUniqueID.getDeviceUniqueID() under macAddress, so every detail request
        // carries a device identifier along with the user id.
        String macAddress = DeviceUniqueID.getDeviceUniqueID();
        param.put("macAddress", macAddress);
        HttpProxy.reqData(getURL(API_WELFARE_DETAILS), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, WelfareDetailsRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    /**
     * 投票
     * @param voteIdList
     * @param welfareId
     * @param resp
     */
    public static void welfareVote(ArrayList<String> voteIdList, String welfareId, final IHttpProxyResp resp) {
        String token = Common.getCommon().getSp().getString("sp_token2", "");
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("welfareId", welfareId);
        String macAddress = DeviceUniqueID.getDeviceUniqueID();
        // The same device identifier as in welfareDetails goes with each vote.
        param.put("macAddress", macAddress);
        // The chosen ids go comma-separated under "voteIds"; an empty list sends no voteIds.
        if (!voteIdList.isEmpty()) {
            // TextUtils.join puts a comma between ids, so the list ["a", "b"] is sent as "a,b".
            param.put("voteIds", android.text.TextUtils.join(",", voteIdList));
        }
        HttpProxy.reqData(getURL(API_WELFARE_VOTE), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, BaseRspBean1.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    /**
     * 投票结果
     * @param welfareId
     * @param resp
     */
    public static void welfareVoteResult(String welfareId, final IHttpProxyResp resp) {
        String token = Common.getCommon().getSp().getString("sp_token2", "");
        // Unlike welfareVote, the result request carries no macAddress, only the user, appType and
        // welfare id, and is parsed as VoteListRsp.
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("welfareId", welfareId);
        HttpProxy.reqData(getURL(API_WELFARE_VOTE_RESULT), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, VoteListRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }

    /**
     * 首页Banner
     *
     * @param pageNumber
     * @param resp
     */
    public static void welfareHomeConfig(int pageNumber, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNumber);
        param.put("pageSize", "20");

        // One page of 20 banners through the inherited execute with false as its last argument,
        // parsed as WelfareBannerListRsp.
        execute(getURL(API_WELFARE_HOME_CONFIG), param, resp, WelfareBannerListRsp.class, false);
    }

    /***
     * 搜索
     * @param type
     * @param searchContent
     * @param pageNumber
     * @param resp
     */
    public static void welfareSearch(int type, String searchContent, final int pageNumber, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNumber);
        param.put("pageSize", "20");
        param.put("content", searchContent);
        // type is sent as decimal text; content is passed as given, so a null search text puts a
        // null value in the map.
        param.put("type", "" + type);

        HttpProxy.reqData(getURL(API_WELFARE_SEARCH), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, WelfareListRsp.class);
                    }
                };
                respBase.onResp(httpResult);
                if (null != resp) {
                    resp.onResp(respBase);
                }
            }
        }, true);
    }


    /**
     * @param resp
     */
    public static void getVersionInfo(final IHttpProxyResp resp) {

        Map<String, String> param = new HashMap<>();

        // Only appType is sent and ReqMultiple is not read, so the version check does not depend
        // on a signed-in user; the reply is parsed as VersionBean.
        param.put("appType", "android");

        execute(getURL(API_VERSION), param, resp, VersionBean.class, false);
    }

    public static void postLike(boolean isPostLike, String postId, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // operate is "1" for true and "0" for false; postId + "" sends "null" for a null id.
        param.put("operate", "" + (isPostLike ? 1 : 0));
        param.put("postsId", postId + "");

        execute(getURL(API_POST_LIKE), param, resp, PaPostLike.class, false);
    }


    /**
     * @param isCommentLike
     * @param resp
     */
    public static void commentLike(boolean isCommentLike, String postId, String commentId, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Same 1/0 mapping as postLike, and the reply is parsed into the same PaPostLike class.
        param.put("operate", "" + (isCommentLike ? 1 : 0));
        param.put("postsId", postId);
        param.put("commentId", commentId);

        execute(getURL(API_COMMENT_LIKE), param, resp, PaPostLike.class, false);

    }

    public static void publishComment(String commentId, String message, final IHttpProxyResp resp) {
        // Overload without a post id: postsId is passed as null, so the map holds the key postsId
        // with a null value.
        publishComment(null, commentId, message, resp);
    }

    public static void publishComment(String postsId, String commentId, String message, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("postsId", postsId);
        param.put("content", message);
        // commentId is left out only when it is null; an empty string is still sent, unlike the
        // isEmpty checks used elsewhere in this class.
        if (commentId != null) {
            param.put("commentId", commentId);
        }
        execute(getURL(API_POST_PUBLISH_COMMNET), param, resp, CommentResBean.class, true);
    }

    public static void collectPost(boolean op, String postId, final IHttpProxyResp resp) {
        // The user id here comes from SharedPreferences key sp_login_account, with "" when absent,
        // rather than from ReqMultiple.userId as in the other methods.
        String userId = Common.getCommon().getSp().getString("sp_login_account", "");
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("appType", "android");
        // operate is "1" to collect and "0" to remove; the reply is parsed as BaseRspBean1.
        param.put("operate", "" + (op ? 1 : 0));
        param.put("postsId", postId);

        execute(getURL(API_POST_COLLECT), param, resp, BaseRspBean1.class, false);
    }


    public static void loginVerify(String userName, String password, String verifyCode, final IHttpProxyResp resp) {
        Map<String, String> param = new HashMap<>();

        // The user name is sent under the key userId.
        param.put("userId", userName);
        param.put("password", password);
        // The current epoch milliseconds go under cacheTime, so two login requests never carry the
        // same value.
        param.put("cacheTime", "" + System.currentTimeMillis());
        param.put("appType", "android");
        param.put("version", AppUtils.getAppVersionName());
        param.put("verifyCode", verifyCode);

        String id = PushManager.getPushId(Common.getCommon().getApplication());
        // deviceId is the PushManager push id, the same value setAPI_188_ValidCode sends.
        param.put("deviceId", id);
        execute(getURL(API_LOGIN), param, resp, LoginRsp.class, false);
    }

    public static void getLiveList(IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        // Sends the password held in ReqMultiple.pwd with the list request; cacheTime is fixed at
        // "0" here, while getVodList sends the current time, and no pageNum is sent.
        param.put("password", ReqMultiple.pwd);
        param.put("cacheTime", "0");
        param.put("appType", "android");
        param.put("pageSize", "20");

        execute(getURL(API_LVIE_LIST), param, resp, LiveListBean.class, false);

    }

    public static void getVodList(int pageNum, String className, String classType, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("password", ReqMultiple.pwd);
        param.put("cacheTime", "" + System.currentTimeMillis());
        param.put("appType", "android");
        // className goes under classify1 and classType under classify2, with no null check.
        param.put("classify1", className);
        param.put("classify2", classType);
        param.put("pageSize", "20");
        param.put("pageNum", "" + pageNum);
        execute(getURL(API_VOD_LIST), param, resp, VodListBean.class, false);
    }

    /**
     * @param deptId
     * @param orderType 排序方式，0：默认 ；1：时间升序；2：时间降序；3：浏览量升序；4：浏览量降序；5：人气升序；6：人气降序；
     * @param className
     * @param videoType
     * @param resp
     */
    public static void getSearchList(String deptId, int orderType, String className, String videoType, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("videoType", videoType);
        param.put("className", className);
        // deptId is added only when it is non-null; an empty string is still sent.
        if (null != deptId) {
            param.put("deptId", deptId);
        }
        // orderBy is added only for orderType above 0, so 0 or a negative value leaves ordering to
        // the server, while 4 sends orderBy "4".
        if (orderType > 0) {
            param.put("orderBy", "" + orderType);
        }


        execute(getURL(API_SEARCH), param, resp, SearchListBean.class, false);
    }

    public static void getSearchPostList(String content, int pageNum, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        param.put("content", content);
        // Post search, 20 per page, parsed as PostListBean like the other post lists.
        execute(getURL(API_SEARCH_POST), param, resp, PostListBean.class, false);
    }

    public static void getPostList(int type, int pageNum, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        // type is sent as decimal text alongside the page settings.
        param.put("type", "" + type);

        execute(getURL(API_POST_LIST), param, resp, PostListBean.class, false);
    }

    public static void getPostDetails(String postId, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // "" + postId makes a null id the text "null".
        param.put("postsId", "" + postId);

        execute(getURL(API_POST_DETAILS), param, resp, PostDetailsListBean.class, false);
    }


    public static void getCommentList(String postId, int pageNum, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        param.put("postsId", "" + postId);

        // First-level comments of a post, 20 per page, parsed as PaCommentListBean.
        execute(getURL(API_POST_COMMENT_LIST), param, resp, PaCommentListBean.class, false);
    }

    public static void getCommentTwoList(String postId, String commentId, final int pageNum, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        // The parent comment id goes under postsCommentId, not commentId, and the reply is parsed
        // as PaCommentListBean2.
        param.put("postsCommentId", commentId);
        param.put("postsId", postId);

        execute(getURL(API_POST_COMMENT_LIST2), param, resp, PaCommentListBean2.class, false);
    }

    public static void getMyCommentList(String type, int pageNum, IHttpProxyResp resp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        param.put("type", type);// 类别，1：我的收藏，0：我的评论

        // Both list kinds chosen by type are parsed with the same PostListBean.
        execute(getURL(API_MY_COMMNET_LIST), param, resp, PostListBean.class, false);
    }


    /**
     * Reports recent data usage. It reads stored records newer than a cutoff one day back, wraps
     * them in a DataUsageParam, serialises that with Gson and posts the JSON through execute2.
     */
    public static void updateDataUsage(IHttpProxyResp resp) {
        Long lastUpload = Common.getCommon().getSp().getLong("sp_data_up_time", 0L);
        // 读取最近一天内的流量记录
        long now = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        ArrayList<DataUsageBean> list = DataUsageDB.getIns().read(now);
        // A null list returns before any request is made and without calling resp, so the caller
        // gets no callback at all; an empty non-null list is still sent.
        if (null == list) {
            return;
        }
        DataUsageParam param = new DataUsageParam();
        param.setAppType("android");
        param.setDataUsageList(list);

        Gson gson = new Gson();
        // appType and the record list travel together as one JSON body; the reply is parsed with
        // PostListBean.
        String json = gson.toJson(param);
        execute2(getURL(API_DATA_USAGE), json, resp, PostListBean.class, false);

    }
}
