/*
 * Static request builders for the chat module's server calls. Each method fills a parameter map,
 * turns its path constant into a full URL through getLibraryURL, and hands the URL, parameters,
 * callback and response class to the inherited execute, getExecute or execute2. The outcome
 * reaches the caller's IHttpProxyResp, parsed as that class. Several requests read
 * ReqMultiple.userId or ReqMultiple.deptID at the moment they are built, so those values must be
 * set before the calls. The welcome, quick-answer and satisfaction requests each build a new
 * sessionId from the clock.
 */
package com.gensee.kzkt_chat.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.util.AppUtils;
import com.gensee.kzkt_chat.bean.AnswerExpertDetailRsp;
import com.gensee.kzkt_chat.bean.AnswerExpertsRsp;
import com.gensee.kzkt_chat.bean.ExpertCategoriesRsp;
import com.gensee.kzkt_chat.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.GetFeedbackInfosListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerListRsp;
import com.gensee.kzkt_chat.bean.NewQuestionPageRsp;
import com.gensee.kzkt_chat.bean.QueryCategoryListRsp;
import com.gensee.kzkt_chat.bean.QueryHistoryDetialRsp;
import com.gensee.kzkt_chat.bean.QueryHistoryRsp;
import com.gensee.kzkt_chat.bean.QueryInsurancesListRsp;
import com.gensee.kzkt_chat.bean.SaveUserFeedbackRsp;
import com.gensee.kzkt_chat.bean.SendMessage;
import com.gensee.kzkt_chat.bean.StartChatRsp;
import com.gensee.kzkt_chat.bean.StopChatRsp;
import com.gensee.kzkt_chat.bean.WelcomeKUAlohaRsp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * kuaihoa 接口
 */
public class OkhttpRspChate extends OkHttpReq {

    /**
     * 欢迎 接口  /appsvr/property/chatbot/showWelcomes
     */
    private static String API_KUALOHA = "/appsvr/property/chatbot/showWelcomes";
     /**
      * 专家分类列表  /appsvr/property/chatbot/expertCategories
      */
     private static String API_EXPERT_CATEGORIES = "/appsvr/property/chatbot/expertCategories";
     /**
      * 分页专家推荐  /appsvr/property/chatbot/expertsForPage
      */
     private static String API_EXPERTS_FORPAGE = "/appsvr/property/chatbot/expertsForPage";

     /**
      * 提问  /appsvr/property/helper/newQuestion
      */
     private static String API_NEW_QEUSTION = "/appsvr/property/helper/newQuestion";

     /**
      * 快捷回答  /appsvr/property/chatbot/question
      */
     private static String API_KUANSWER_top30Rankings = "/appsvr/property/chatbot/question";


     /**
      *  /appsvr/property/expertOnlineAnswer/queryHistoryConsultList
      */
     private static String API_QUERY_HISTORY = "/appsvr/property/expertOnlineAnswer/queryHistoryConsultList";

     /**
      *  /appsvr/property/expertOnlineAnswer/queryHistoryChatDetail
      */
     private static String API_QUERY_HISTORY_DETIAL = "/appsvr/property/expertOnlineAnswer/queryHistoryChatDetail";

     /**
      *  /appsvr/property/expertOnlineAnswer/queryCategoryList
      */
     private static String API_QUERY_CATEGORYLIST = "/appsvr/property/expertOnlineAnswer/queryCategoryList";

     /**
      *  /appsvr/property/expertOnlineAnswer/answerExperts
      */
     private static String API_ANSWER_EXPERTS = "/appsvr/property/expertOnlineAnswer/answerExperts";


     /**
      *  /appsvr/property/online/qa/startChat
      */
     private static String API_QA_STARTCHAT = "/appsvr/property/online/qa/startChat";

     /**
      *  /appsvr/property/online/qa/stopChat
      */
     private static String API_QA_STOPCHAT = "/appsvr/property/online/qa/stopChat";

     /**
      *  /appsvr/property/expertOnlineAnswer/saveUserFeedback
      */
     private static String API_SAVE_USERFREEBACK = "/appsvr/property/expertOnlineAnswer/saveUserFeedback";

     /**
      *  /appsvr/property/expertOnlineAnswer/getFeedbackInfosList
      */
     private static String API_GETFREEDBACKINFOSLIST = "/appsvr/property/expertOnlineAnswer/getFeedbackInfosList";

    /**
     *  /appsvr/property/expertOnlineAnswer/queryInsurancesList
     */
    private static String API_QUERYINSURANCESLIST = "/appsvr/property/expertOnlineAnswer/queryInsurancesList";


    /**
    *  /appsvr/property/expertOnlineAnswer/answerExpertDetail
    */
    private static String API_ANSWEREXPERTDETAIL = "/appsvr/property/expertOnlineAnswer/answerExpertDetail";


    /**
     *  /appsvr/property/chatbot/satisfactionFeedBack
     */
    private static String API_STATISFACTIONFEEDBACK = "/appsvr/property/chatbot/satisfactionFeedBack";

    /**
     *   /appsvr/property/online/qa/regOrupdate
     */
    private static String API_REGOROUPDATE = "/appsvr/property/online/qa/regOrupdate";

     /**
      * Every request passes through here, so the base address comes from ReqMultiple.getLibeURL
      * and this class holds only the paths.
      */
     public static String getLibraryURL(String api){
        return  ReqMultiple.getLibeURL(api);
    }

    /**
     *
     * @param iHttpProxyResp
     */
    public static void kuAlohaReq(IHttpProxyResp iHttpProxyResp) {
        // Welcome request. All values are strings; sceneId "0" and robotId "1026" are fixed and
        // match what kuAnswer sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId );
        params.put("version", AppUtils.getAppVersionName());
        // Current milliseconds times 1000, so a clock of 1,234 ms gives "1234000". It is computed
        // again on each call, so two calls get different ids unless they fall in the same
        // millisecond.
        params.put("sessionId", String.valueOf(System.currentTimeMillis() *1000));
        params.put("sceneId", "0");
        params.put("clientType", "android");
        params.put("robotId", "1026");
        execute(getLibraryURL(API_KUALOHA), params, iHttpProxyResp, WelcomeKUAlohaRsp.class, true);
    }

    /*专家分类列表*/
    public static void reqExpertCategories( IHttpProxyResp iHttpProxyResp) {
        // GET with no parameters; the reply is parsed as ExpertCategoriesRsp.
        getExecute(getLibraryURL(API_EXPERT_CATEGORIES), iHttpProxyResp, ExpertCategoriesRsp.class, true);
    }



    /*分页专家推荐*/
    public static void reqExpertsForPage(String expertCategoryID ,  IHttpProxyResp iHttpProxyResp) {
        // The single parameter is appended to the URL text exactly as given, with no encoding:
        // expertCategoryID "5" adds "&expertCategoryID=5" to the path URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("expertCategoryID", expertCategoryID);
        String url = getLibraryURL(API_EXPERTS_FORPAGE);
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sbUrl.append("&");
            sbUrl.append(entry.getKey());
            sbUrl.append("=");
            sbUrl.append(entry.getValue());
        }

        getExecute(sbUrl.toString(), iHttpProxyResp, ExpertForPage.class, true);
    }


    /*提问工单*/
    public static void reqNewQuestion(String expertId, String content ,String categoryId, String isOfficialOnly,IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only this request upper-cases the user id; the others send ReqMultiple.userId as stored.
        // A null userId throws a NullPointerException here before any request is made.
        params.put("userId", ReqMultiple.userId.toUpperCase());
        params.put("version", AppUtils.getAppVersionName());
        params.put("clientType", "android");
        // title and secondeCategoryId are sent as empty strings and rewardCoins as "0", while
        // source is a fixed literal, so callers cannot set these.
        params.put("title", "");
        params.put("expertId", expertId);
        params.put("content", content);
        params.put("source", "ZHIMA");
        params.put("categoryId", categoryId);
        params.put("rewardCoins", "0");
        params.put("isOfficialOnly", isOfficialOnly);
        params.put("secondeCategoryId", "");
        execute(getLibraryURL(API_NEW_QEUSTION), params, iHttpProxyResp, NewQuestionPageRsp.class, true);
    }




    /*快捷回答*/
    public static void kuAnswer(String textQuestion ,IHttpProxyResp iHttpProxyResp) {
        // Quick-answer request for free text. It shares robotId, sceneId and clientType with the
        // welcome call, but its sessionId is computed anew.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("version", AppUtils.getAppVersionName());
        params.put("clientType", "android");
        params.put("robotId", "1026");
        params.put("sessionId", String.valueOf(System.currentTimeMillis() *1000));
        params.put("question", textQuestion);
        params.put("sceneId", "0");
        // Gson turns the empty string into the JSON text "" (two quote characters), so tags
        // carries that two-character literal, not an empty value.
        params.put("tags", new Gson().toJson(""));
        params.put("channelId", "1108");
        // The reply is parsed as KuAnswerListRsp, whose DataBean holds the answer text.
        execute(getLibraryURL(API_KUANSWER_top30Rankings), params, iHttpProxyResp, KuAnswerListRsp.class, true);
    }


    /*历史咨询列表*/
    public static void queryHistoryConsultList( int  pageNm ,IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // pageNm is sent as given with a fixed page size of 10, so pageNm 2 sends pageNum "2" and
        // pageSize "10".
        params.put("pageNum", String.valueOf(pageNm));
        params.put("pageSize", String.valueOf(10));
        execute(getLibraryURL(API_QUERY_HISTORY), params, iHttpProxyResp, QueryHistoryRsp.class, true);
    }

    /*历史会话详情*/
    public static void reqQueryHistoryChatDetail(String idUser, String recordId ,int pageNm,   IHttpProxyResp iHttpProxyResp) {
        // Uses the same fixed page size of 10 as the consult list, with the page number passed
        // through unchanged.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("idUser", idUser);
        params.put("recordId", recordId);
        params.put("pageNum", String.valueOf(pageNm));
        params.put("pageSize", String.valueOf(10));
        execute(getLibraryURL(API_QUERY_HISTORY_DETIAL), params, iHttpProxyResp, QueryHistoryDetialRsp.class, true);
    }


    /*分类列表*/
    public static void reqQueryCategoryList(String source ,  IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        execute(getLibraryURL(API_QUERY_CATEGORYLIST), params, iHttpProxyResp, QueryCategoryListRsp.class, true);
    }



    /*查询专家*/
    public static void reqAnswerExperts(String categoryId, String industry, String source,  IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        params.put("source", source);
        params.put("industry", industry);
        // deptCode comes from ReqMultiple.deptID at call time and is not supplied by the caller.
        params.put("deptCode", ReqMultiple.deptID);
        execute(getLibraryURL(API_ANSWER_EXPERTS), params, iHttpProxyResp, AnswerExpertsRsp.class, true);
    }


    public  static   void   reqStartChat(String questionerHeadImg, String questionerName,  String source,  String categoryId,  String categoryName, String expertId,   String expertName , String expertHeadImg , List<SendMessage> textChatBean ,IHttpProxyResp iHttpProxyResp){
        // Values are Objects so the messages list can sit beside the strings. The whole map is
        // serialized into one JSON string with Gson and sent through execute2, rather than passed
        // as a map as in the other requests.
        Map <String ,Object > map = new HashMap<>();
        map.put("questionerId", ReqMultiple.userId);
        map.put("questionerName", questionerName);
        // The JSON keys are questionerHeadimg and expertHeadimg, with a lower-case i, even though
        // the parameter names use HeadImg.
        map.put("questionerHeadimg", questionerHeadImg);
        map.put("source", source);
        map.put("categoryId", categoryId);
        map.put("categoryName", categoryName);
        map.put("expertId", expertId);
        map.put("expertName", expertName);
        map.put("expertHeadimg", expertHeadImg);
        map.put("apptype", "ANDROID");
        // Gson serializes this list along with the rest, so each SendMessage's fields become the
        // JSON of one message.
        map.put("messages", textChatBean);

        String  str= new Gson().toJson(map);
        execute2(getLibraryURL(API_QA_STARTCHAT), str, iHttpProxyResp, StartChatRsp.class, true);
    }

    /*停止会话*/
    public static void reqStopChat(String experId, String recordId , IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The questioner is always the current ReqMultiple.userId; only the expert and the chat
        // record come from the caller.
        params.put("questionerId", ReqMultiple.userId);
        params.put("expertId", experId);
        params.put("recordId", recordId);
        execute(getLibraryURL(API_QA_STOPCHAT), params, iHttpProxyResp, StopChatRsp.class, true);
    }

    /*保存用户反馈*/
    public static void reqSaveUserFeedback(String isExpertPropose, String sortNo, String recordId , IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All three values are passed through as strings with no checks.
        params.put("sortNo", sortNo);
        params.put("recordId", recordId);
        params.put("isExpertPropose", isExpertPropose);
        execute(getLibraryURL(API_SAVE_USERFREEBACK), params, iHttpProxyResp, SaveUserFeedbackRsp.class, true);
    }


    /*反馈信息*/
    public static void reqGetFeedbackInfosList(String isExpertPropose,    String recordId , IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isExpertPropose", isExpertPropose);
        params.put("recordId", recordId);
        execute(getLibraryURL(API_GETFREEDBACKINFOSLIST), params, iHttpProxyResp, GetFeedbackInfosListRsp.class, true);
    }

    /*查询保单*/
    public static void reqQueryInsurancesList(String  categoryId, String  industryId, String  source,    IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Note the key is industryId here, while reqAnswerExperts sends the same kind of value
        // under industry.
        params.put("categoryId", categoryId);
        params.put("industryId", industryId);
        params.put("source", source);
        execute(getLibraryURL(API_QUERYINSURANCESLIST), params, iHttpProxyResp, QueryInsurancesListRsp.class, true);
    }

    /*专家详情*/
    public static void reqAnswerExpertDetail(String  idUser,  IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("idUser", idUser);
        execute(getLibraryURL(API_ANSWEREXPERTDETAIL), params, iHttpProxyResp, AnswerExpertDetailRsp.class, true);
    }


    /*满意度反馈*/
    public static void reqSatisfactionFeedBack(String  content,  IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // repositoryId reuses "1026", the robotId value of the welcome and quick-answer requests,
        // while msgId is always "0" and label is a fixed literal.
        params.put("repositoryId", "1026");
        params.put("sessionId", String.valueOf(System.currentTimeMillis() *1000));
        params.put("msgId", "0");
        params.put("feedback", content);
        params.put("label", "zhiku");
        // The reply is parsed only as the base BaseRspBean, so only its shared fields are
        // available.
        execute(getLibraryURL(API_STATISFACTIONFEEDBACK), params, iHttpProxyResp, BaseRspBean.class, true);
    }

    /*注册*/
    public static void reqRegOrOupdate(  IHttpProxyResp iHttpProxyResp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Registers the current user id as customid with userType "0"; like the feedback call, the
        // reply is parsed as BaseRspBean.
        params.put("customid", ReqMultiple.userId);
        params.put("userType", "0");
        execute(getLibraryURL(API_REGOROUPDATE), params, iHttpProxyResp, BaseRspBean.class, true);
    }
}
