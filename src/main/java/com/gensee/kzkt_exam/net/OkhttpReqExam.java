/*
 * Builds and sends the exam module's HTTP requests. Each static method fills a parameter map, or
 * for submission a JSON body, and passes it with a response class to the inherited execute or
 * execute2 call. Every URL is made by getURL, which reads the host switch and token from
 * ReqMultiple when the call is made, so ReqMultiple must be filled in before any request. Results
 * reach the caller through the IHttpProxyResp callback, parsed into the given class.
 */
package com.gensee.kzkt_exam.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_exam.bean.ExamCommit;
import com.gensee.kzkt_exam.bean.ExamInfoRsp;
import com.gensee.kzkt_exam.bean.ExamLimitRsp;
import com.gensee.kzkt_exam.bean.ExamListRsp;
import com.gensee.kzkt_exam.bean.ExamQuestionsRsp;
import com.gensee.kzkt_exam.bean.ExamResultBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OkhttpReqExam extends OkHttpReq {

    public static final String API_122_Action_Personal = "/webcast/skyclassroom/access/personal";
    /**
     * Reports the current user's access to an exam item by sending userId, module and examineId.
     * Its callback ignores the response, so the caller gets no result or error from it.
     */
    public static void setAPI_122_Action_Personal(String module,String examineId){
        HashMap<String, String> pars = new HashMap<>();
        pars.put("userId", ReqMultiple.userId);
        pars.put("module",module);
        pars.put("examineId",examineId);
        execute(getURL(API_122_Action_Personal), pars, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
            }
        }, BaseRspBean.class);

    }

    /**
     * Picks the test or production host from ReqMultiple.test, then appends the endpoint path and
     * the token as the access_token query. For example, the list path becomes host +
     * "/webcast/skyclassroom/examine/queryExamineList?access_token=" + token.
     */
    protected static String getURL(String api) {
        return (ReqMultiple.test ? "http://test-api.service.example:20080/open/appsvr/property" : "https://api.service.example/open/appsvr/property") + api  + "?access_token=" + ReqMultiple.token;
    }

    public static final String examine = "examine";
    public static final String question = "question";

    public static final String API_140_Exam_list = "/webcast/skyclassroom/examine/queryExamineList";
    /**
     * Numbers are sent as strings and the page size is fixed. With type 1 and pageNum 3 the map
     * holds type "1", pageNum "3" and pageSize "20".
     */
    public static void setAPI_140_Exam_list(int type, int pageNum, IHttpProxyResp iHttpProxyResp){
        Map<String, String> pars = new HashMap<>();
        pars.put("type",type + "");
        pars.put("pageNum",pageNum + "");
        pars.put("pageSize","20");
        execute(getURL(API_140_Exam_list), pars, iHttpProxyResp, ExamListRsp.class,false);
    }

    public static final String API_141_Exam_Base_Info = "/webcast/skyclassroom/examine/queryExamineInfo";
    public static void setAPI_141_Exam_Base_Info(int type,String examineId, IHttpProxyResp iHttpProxyResp){
        Map<String, String> pars = new HashMap<>();
        pars.put("type",type + "");
        pars.put("examineId",examineId);
        execute(getURL(API_141_Exam_Base_Info), pars, iHttpProxyResp, ExamInfoRsp.class,false);
    }

    public static final String API_142_Exam_Details = "/webcast/skyclassroom/examine/queryQuestionList";
    public static void setAPI_142_Exam_Details(int type,String examineId, IHttpProxyResp iHttpProxyResp){
        Map<String, String> pars = new HashMap<>();
        pars.put("type",type + "");
        pars.put("examineId",examineId);
        execute(getURL(API_142_Exam_Details), pars, iHttpProxyResp, ExamQuestionsRsp.class,false);
    }

    public static final String API_143_Exam_Commit = "/webcast/skyclassroom/examine/submitExamine";
    /**
     * Writes appType, token2 and userId into the caller's ExamCommit object, so that object is
     * changed. The whole object is then serialized with Gson and sent as one JSON string through
     * execute2 instead of a parameter map.
     */
    public static void setAPI_143_Exam_Commit(ExamCommit voteCommit, IHttpProxyResp iHttpProxyResp){
        String URL = getURL(API_143_Exam_Commit);
        voteCommit.setAppType("android");
        voteCommit.setToken(ReqMultiple.token2);
        voteCommit.setUserId(ReqMultiple.userId);
        String pars = new Gson().toJson(voteCommit);
        execute2(URL, pars, iHttpProxyResp, ExamResultBean.class,false);
    }

    public static final String API_144_Exam_Limit = "/webcast/skyclassroom/examine/isLimit";
    public static void setAPI_144_Exam_Limit(int type,String examineId, IHttpProxyResp iHttpProxyResp){
        Map<String, String> pars = new HashMap<>();
        pars.put("type",type + "");
        pars.put("examineId",examineId);
        execute(getURL(API_144_Exam_Limit), pars, iHttpProxyResp, ExamLimitRsp.class,false);
    }
}
