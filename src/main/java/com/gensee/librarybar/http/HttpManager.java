/*
 * Builds JSON request bodies for a set of remote endpoints and passes each one to a shared
 * HttpEngine, together with a service name, a path and the response class that the callback
 * receives. Most public methods put their call-specific fields in a nested "requestObject". They
 * then add the current user's id and source, read from ReqMultiple at call time, plus a fixed app
 * type. They do this either through getRequestObject and createRequestJson or by building
 * JSONObjects by hand. Paged calls add pageNum and a fixed pageSize. No request method returns a
 * value; results arrive only through the callback passed to requestFirst.
 */
package com.gensee.librarybar.http;

import android.text.TextUtils;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.pabean.AreaInfo;
import com.gensee.librarybar.pabean.Banner;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.BlacklistBO;
import com.gensee.librarybar.pabean.CategoryInfo;
import com.gensee.librarybar.pabean.CommentVO;
import com.gensee.librarybar.pabean.CommitPublish;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.DiscussExperience;
import com.gensee.librarybar.pabean.DiscussList;
import com.gensee.librarybar.pabean.ExperienceCommitContent;
import com.gensee.librarybar.pabean.ExperienceContent;
import com.gensee.librarybar.pabean.ExperienceInfo;
import com.gensee.librarybar.pabean.ExperienceListQueryDTO;
import com.gensee.librarybar.pabean.ExperiencePage;
import com.gensee.librarybar.pabean.FileDetailBO;
import com.gensee.librarybar.pabean.HotQuestionRes;
import com.gensee.librarybar.pabean.InvitatDiscussions;
import com.gensee.librarybar.pabean.InvitationSatus;
import com.gensee.librarybar.pabean.KuBaFocus;
import com.gensee.librarybar.pabean.KuBaKnowledgeResp;
import com.gensee.librarybar.pabean.ListApprovalChain;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.PersonalCenter;
import com.gensee.librarybar.pabean.QueryDiscussions;
import com.gensee.librarybar.pabean.QuerySpecialTopics;
import com.gensee.librarybar.pabean.QueryUsersByName;
import com.gensee.librarybar.pabean.QueryVisibleDeptInfo;
import com.gensee.librarybar.pabean.ShareFollow;
import com.gensee.librarybar.pabean.ShareIsSharer;
import com.gensee.librarybar.pabean.ShareProfileUser;
import com.gensee.librarybar.pabean.ShareSearch;
import com.gensee.librarybar.pabean.SpecialColumn;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.pabean.StringTokenObject;
import com.gensee.librarybar.pabean.TreeCategory;
import com.gensee.librarybar.pabean.XiaoKuReplyRes;
import com.gensee.librarybar.pabean.XiaoKuWelcomeRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据交互类
 */
public class HttpManager {
    /**
     * These top-level keys appear in every body built here except the two attachment calls, api47
     * and api51, which send only their own fields. The userId and source values come from
     * ReqMultiple at the moment of each call, so they must be set before any request is made.
     */
    public static final String FORM_KEY_APP_TYPE = "appType";
    public static final String FORM_KEY_SOURCE = "source";
    public static final String FORM_KEY_USER_ID = "userId";
    public static final String FORM_KEY_APP_TYPE_ANDROID = "Android";

    /**
     * Service names passed as the first argument of requestFirst. Each method picks one:
     * attachment calls use the attachment service, banner, column, sharer, blacklist, area, tree
     * and department calls use the sys service, and the rest use the experience service.
     */
    public static final String SYS_SERVICE = "sys-service";
    public static final String ATTACHMENT_SERVICE = "attachment-service";
    public static final String EXPERIENCE_SERVICE = "experience-service";
    /**
     * The numbers in these path constant names follow the numbered comments on the methods and
     * carry no other meaning in the code. These paths are public, while some further down are
     * private.
     */
    public static final String API_5_kbsDeptInfo_queryAreaInfo = "/kbsDeptInfo/queryAreaInfo";
    public static final String API_6_queryIndex = "/index/queryIndex";
    public static final String API_8_queryBannersForAPP = "/home/queryBannersForAPP";
    public static final String API_9_querySpecialComuns = "/home/querySpecialColumns";
    public static final String API_16_discussExperience = "/experienceDetail/discussExperience";

    /**
     * These four paths are private. api_askbob_record writes its service and path as literal
     * strings equal to ASKBOB_SERVICE and API_ASKBOB_record, so renaming these constants does not
     * change that call.
     */
    private static final String API_ASKBOB_get_reply = "/askBob/get_reply";
    private static final String API_ASKBOB_record = "/askBob/record";
    private static final String API_ASKBOB_createSession = "/askBob/createSession";
    private static final String API_ASKBOB_hotQuestion = "/askBob/hotQuestion";
    /**
     * Service name shared by the createSession, hotQuestion and getReply calls.
     */
    public static final String ASKBOB_SERVICE = "askbob-service";

    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads. Without it, a thread could see a non-null reference before the
     * constructor finished.
     */
    private static volatile HttpManager mInstance;
    /**
     * Fixed page size sent with every paged call in this class, so changing it changes the page
     * length of all those lists at once. api_askbob_getReply does not use it and sends its own
     * size of 3.
     */
    public static final int PAGESIZENUM = 10;
    public static final String PAGESIZE = "pageSize";
    public static final String PAGENUM = "pageNum";

    /**
     * One engine per HttpManager instance. Every request method hands its finished body to this
     * engine, so all traffic from an instance goes through the same object.
     */
    private HttpEngine mHttpEngine = new HttpEngine();
    /**
     * Content type given to every RequestBody built here. It declares UTF-8, which the Chinese
     * literal values such as the access entrance and label text rely on when they are encoded.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 接口1 晓库问答接口
     *
     * @param search
     * @param sessionId
     */
    public void api_askbob_getReply(String search, String sessionId, int page, List<String> courseId,String action, HttpCallback<XiaoKuReplyRes> callback) {

        // The body has two levels. The outer object carries userId, source and appType, and the
        // inner object becomes requestObject and holds the question, session and paging data.
        try {
            JSONObject jsonObject = new JSONObject();
            // The user id is sent twice, once at the top level and once inside the inner object,
            // and both read the same ReqMultiple.userId value.
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("question", search);
            jsonObject1.put("mediaType", FORM_VALUE_MEDIATYPE);
            jsonObject1.put("userId", ReqMultiple.userId);
            jsonObject1.put("sessionId", sessionId);
            jsonObject1.put("repositoryId", FORM_VALUE_REPOSITORYID);
            jsonObject1.put("accessEntrance", FORM_VALUE_ACCESSENTRANCE);
            jsonObject1.put("appId", ReqMultiple.getAppId());
            jsonObject1.put("page", page);
            // The page size here is fixed at 3 and is separate from PAGESIZENUM. Only the page
            // number comes from the caller, so page 2 asks for the fourth to sixth results.
            jsonObject1.put("size", 3);
            // A null courseId list becomes an empty JSON array, so the key is always present. A
            // list ["a","b"] is sent as ["a","b"] in the same order.
            jsonObject1.put("courseId", getJsonArrayparams(courseId));
            jsonObject1.put("action", action);

            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            // The inner object is attached last, but key order has no effect on the request: the
            // server reads the keys by name.
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("api_askbob_getReply jsonObject: " + jsonObject.toString());

            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            // The response is parsed as XiaoKuReplyRes and delivered to callback. This method
            // itself does not call callback on any path.
            mHttpEngine.requestFirst(ASKBOB_SERVICE, API_ASKBOB_get_reply, paramBody, XiaoKuReplyRes.class, callback);
        } catch (Exception e) {
            // Catches any exception from building the body, including a JSONException from put.
            // When that happens, requestFirst is never reached, nothing is sent and the callback
            // receives nothing.
            LogUtils.i("api_askbob_getReply Exception:" + e);
        }
    }

    /**
     * These constants are declared after the method that uses them. That is valid because static
     * final String constants are resolved by the compiler and do not depend on the order in which
     * fields are declared.
     */
    public static final String FORM_KEY_REQUEST_OBJECT = "requestObject";
    public static final String FORM_KEY_APPENTRANCE = "appEntrance";
    public static final String FORM_VALUE_APPENTRANCE = "app";
    public static final String FORM_KEY_ACCESSENTRANCE = "accessEntrance";
    /**
     * Sent as the access entrance by getReply, createSession and hotQuestion, so all three
     * describe the same entry point to the server.
     */
    public static final String FORM_VALUE_ACCESSENTRANCE = "知码APP";
    public static final String FORM_KEY_REPOSITORYID = "repositoryId";
    /**
     * The repository id is a String constant, so it is serialized as a quoted JSON string, not as
     * a number.
     */
    public static final String FORM_VALUE_REPOSITORYID = "1026";
    public static final String FORM_KEY_MEDIATYPE = "mediaType";
    public static final String FORM_VALUE_MEDIATYPE = "text";

    /**
     * 创建会话接口
     */
    public void api_askbob_createSession(HttpCallback<XiaoKuWelcomeRes> callback) {
        // The inner and outer objects are created before the try block. The puts inside the try
        // can throw JSONException, which this method catches.
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject1.put(FORM_KEY_MEDIATYPE, FORM_VALUE_MEDIATYPE);
            jsonObject1.put(FORM_KEY_REPOSITORYID, FORM_VALUE_REPOSITORYID);
            jsonObject1.put(FORM_KEY_ACCESSENTRANCE, FORM_VALUE_ACCESSENTRANCE);
            jsonObject1.put(FORM_KEY_APPENTRANCE, FORM_VALUE_APPENTRANCE);
            jsonObject1.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            // A one-element list is used only so that getJsonArrayparams turns the fixed label
            // into a JSON array holding that single string.
            List<String> labels = new ArrayList<>();
            labels.add("课程搜索");
            jsonObject1.put("label", getJsonArrayparams(labels));

            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("api_askbob_createSession jsonObject: " + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            // The reply is parsed as XiaoKuWelcomeRes. The caller reads the session id it needs
            // for later hotQuestion and getReply calls from that reply.
            mHttpEngine.requestFirst(ASKBOB_SERVICE, API_ASKBOB_createSession, paramBody, XiaoKuWelcomeRes.class, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 热门问题接口
     */
    public void api_askbob_hotQuestion(String sesstionId, HttpCallback<HotQuestionRes> callback) {
        // Has the same shape as createSession, but without mediaType and with a sessionId field,
        // so it needs a session id obtained earlier.
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject1.put(FORM_KEY_REPOSITORYID, FORM_VALUE_REPOSITORYID);
            jsonObject1.put(FORM_KEY_ACCESSENTRANCE, FORM_VALUE_ACCESSENTRANCE);
            jsonObject1.put(FORM_KEY_APPENTRANCE, FORM_VALUE_APPENTRANCE);
            jsonObject1.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            // If sesstionId is null, JSONObject.put removes the key instead of storing a JSON
            // null, so the server then receives no sessionId field at all.
            jsonObject1.put("sessionId", sesstionId);
            List<String> labels = new ArrayList<>();
            labels.add("课程搜索");
            jsonObject1.put("label", getJsonArrayparams(labels));

            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("api_askbob_createSession jsonObject: " + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            mHttpEngine.requestFirst(ASKBOB_SERVICE, API_ASKBOB_hotQuestion, paramBody, HotQuestionRes.class, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果回调接口
     *
     * @param operationType
     * @param question
     * @param sessionId
     */
    public void api_askbob_record(String operationType, String question, String sessionId, String courseId, String courseType, String action, String kbsEventRecordId) {
        // Fire-and-forget report: it passes a null callback and BaseZhiKuResponse as the response
        // type, so the caller learns nothing about the result.
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // operationType, question and sessionId are always put. A null value drops the key,
            // because JSONObject.put with null removes the mapping.
            jsonObject1.put("operationType", operationType);
            jsonObject1.put("question", question);
            jsonObject1.put("sessionId", sessionId);
            // The four optional fields are added only when non-empty. Both null and "" are left
            // out, so courseId "" produces no courseId key rather than an empty string.
            if (!TextUtils.isEmpty(courseId)) {
                jsonObject1.put("courseId", courseId);
            }
            if (!TextUtils.isEmpty(courseType)) {
                jsonObject1.put("courseType", courseType);
            }
            if (!TextUtils.isEmpty(action)) {
                jsonObject1.put("action", action);
            }
            if (!TextUtils.isEmpty(kbsEventRecordId)) {
                jsonObject1.put("kbsEventRecordId", kbsEventRecordId);
            }
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("api_askbob_record jsonObject: " + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            // The service and path are written as literals that equal ASKBOB_SERVICE and
            // API_ASKBOB_record.
            mHttpEngine.requestFirst("askbob-service", "/askBob/record", paramBody, BaseZhiKuResponse.class, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /********************知库*******start**************************************************************************************/
    public static HttpManager getInstance() {
        // The first check avoids taking the lock on every call once the instance exists. The
        // second check, made inside the lock, stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        // Each later call returns the same object, so all callers share one HttpEngine through it.
        return mInstance;

    }

    /**
     * Several of these constants share a path: API_20new_hateExperience and API_21_hateExperience
     * are equal, as are API_30_queryDiscussions and API_36_queryDiscussions. Editing one of a pair
     * does not change the other.
     */
    public static final String API_1_querySpecialTopic = "/specialTopic/querySpecialTopic";
    public static final String API_2_focusSpecialTopic = "/specialTopic/focusSpecialTopic";
    public static final String API_20new_hateExperience = "/experienceDetail/hateExperience";
    public static final String API_22_likeExperience = "/experienceDetail/likeExperience";
    public static final String API_23_opposeExperience = "/experienceDetail/opposeExperience";
    public static final String API_24_thankExperience = "/experienceDetail/thankExperience";
    public static final String API_13new_collectExperience = "/experienceDetail/collectExperience";
    public static final String API_17_followUser = "/experienceDetail/followUser";
    public static final String API_20_getExperienceDetailInfo = "/experienceDetail/getExperienceDetailInfo";
    public static final String API_19_getExperienceComments = "/experienceDetail/getExperienceComments";
    public static final String API_21_hateExperience = "/experienceDetail/hateExperience";
    public static final String API_27_queryExperiencePage = "/experiencePublish/queryExperiencePage";
    public static final String API_25_queryCategoriesById = "/experiencePublish/queryCategoriesById";
    public static final String API_5_querySpecialTopics = "/specialTopic/querySpecialTopics";
    public static final String API_26_listApprovalChain = "/experiencePublish/listApprovalChain";
    public static final String API_13_commitPublish = "/experiencePublish/commitPublish";
    public static final String API_29_search = "/sharer/search";
    public static final String API_37_queryInvitationDiscussions = "/discussion/queryInvitationDiscussions";
    public static final String API_36_queryDiscussions = "/discussion/queryDiscussions";
    public static final String API_30_queryDiscussions = "/discussion/queryDiscussions";
    public static final String API_31_queryDiscussionById = "/discussion/queryDiscussionById";
    public static final String API_32_addOrDelDiscussionFollowRecord = "/discussion/addOrDelDiscussionFollowRecord";
    public static final String API_33_queryDiscussionViewpointList = "/discussion/queryDiscussionViewpointList";
    public static final String API_34_addOrDelDiscussionViewpointLike = "/discussion/addOrDelDiscussionViewpointLike";
    public static final String API_35_addDiscussionViewpoint = "/discussion/addDiscussionViewpoint";
    public static final String API_38_personalCenter = "/experiencePublish/personalCenter";
    public static final String API_10_invitation = "/specialTopic/invitation";
    public static final String API_11_invitation = "/discussion/invitation";
    public static final String API_39new_listFollow = "/index/listFollow";
    public static final String API_40_shareIndex4 = "/sharer/index4";
    public static final String API_41_sharer_more = "/sharer/more";
    public static final String API_43_sharer_profile = "/sharer/profile";
    public static final String API27_sharer_isSharer = "/sharer/isSharer";
    public static final String API44_userBlacklist_queryById = "/userBlacklist/queryById";
    public static final String API45_common_insertShare = "/common/insertShare";
    public static final String API_46_experience_treeCategory = "/experience/treeCategory";
    public static final String API_50_kbsDeptInfo_queryVisibleDeptInfo = "/kbsDeptInfo/queryVisibleDeptInfo";
    public static final String API_49_common_queryUsersByName = "/common/queryUsersByName";
    public static final String API47_file_imgThumbnail = "/file/imgThumbnail";
    public static final String API51_file_getIobsSign = "/file/getIobsToken";
    private static final String API10_sharer_lists = "/sharer/lists";
    private static final String API42_experienceDetail_completeExpLearning = "/experienceDetail/completeExpLearning";
    private static final String API53_experiencePublish_exp2Topic = "/experiencePublish/exp2Topic";

    /************ API1. 获取专题详情*****************************************************************************************/
    /**
     * @param topicId
     * @param callback
     */
    public void api1_querySpecialTopic(String topicId, HttpCallback<SpecialTopic> callback) {
        // The topic id travels inside requestObject under the key "id". api2 sends a topic id
        // under "topicId" instead.
        Map<String, Object> para = new HashMap<>();
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("id", topicId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_1_querySpecialTopic, paramBody, SpecialTopic.class, callback);
    }

    /**
     * 按键值对顺序组装 requestObject
     */
    private JSONObject getRequestObject(String... strings) {
        // Reads the varargs as alternating key and value, and puts each pair into a new
        // JSONObject. For example ("id","7","name","x") gives {"id":"7","name":"x"}.
        JSONObject jsonObject = new JSONObject();
        try {
            // Steps by two, so an odd number of arguments makes strings[i + 1] go past the end.
            // The resulting ArrayIndexOutOfBoundsException is caught below, and the pairs put
            // before it are kept: ("a","1","b") yields {"a":"1"}.
            for (int i = 0; i < strings.length; i = i + 2) {
                // A null value removes the key instead of storing null, so getRequestObject("id",
                // null) returns {}. A null key throws JSONException, which the catch below
                // handles.
                jsonObject.put(strings[i], strings[i + 1]);
            }
        } catch (Exception e) {
            // Any exception only prints a stack trace, and the partially filled object is still
            // returned and sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Used by calls that need no extra fields: the body then holds only userId, source and
     * appType, with no requestObject key.
     */
    private String createRequestJson() {
        return createRequestJson(null);
    }

    /**
     * 组装带用户公共参数的请求体
     */
    private String createRequestJson(Map<String, Object> para) {
        // The common fields are put first and the caller's entries after them, so a para key named
        // "userId", "source" or "appType" would replace the common value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            if (para != null) {
                // A HashMap gives no fixed iteration order, but each entry goes under its own key,
                // so the order has no effect on which value a key receives.
                for (String key : para.keySet()) {
                    // The value type decides how it is serialized. A JSONObject from
                    // getRequestObject becomes a nested object, an Integer becomes a number, and a
                    // String, such as requestObject in api38 and api49 or pageNum in api33,
                    // becomes a quoted JSON string.
                    jsonObject.put(key, para.get(key));
                }
            }
        } catch (JSONException e) {
            // A JSONException only prints, and the body built so far is still returned and sent.
            e.printStackTrace();
        }
        // Logs the full body on every request, including the user id.
        LogUtils.d("jsonObject" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 2.关注/取消关注专题
     *
     * @param topicId
     * @param callback
     */
    public void api2_focusSpecialTopic(String topicId, HttpCallback<SpecialFollow> callback) {
        Map<String, Object> para = new HashMap<>();
        // The same request shape and path are used whatever the current follow state; the call
        // sends only the topic id and leaves the outcome to the response in SpecialFollow.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("topicId", topicId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_2_focusSpecialTopic, paramBody, SpecialFollow.class, callback);
    }

    /**
     * 31. 查询讨论详情
     *
     * @param discussionId
     * @param callback
     */
    public void api31_queryDiscussionById(String discussionId, HttpCallback<DiscussDetail> callback) {
        Map<String, Object> para = new HashMap<>();
        // Looks up a discussion by "id". The follow and viewpoint-list calls below send the same
        // id under the same key.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("id", discussionId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_31_queryDiscussionById, paramBody, DiscussDetail.class, callback);
    }

    /**
     * 33. 查询讨论观点列表
     *
     * @param discussionId
     * @param pageNum
     * @param callback
     */
    public void api33_queryDiscussionViewpointList(String discussionId, String pageNum, HttpCallback<DiscussList> callback) {
        Map<String, Object> para = new HashMap<>();
        // pageNum arrives as a String, so it is sent as a quoted JSON string, while PAGESIZENUM is
        // an int and is sent as a number.
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("id", discussionId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_33_queryDiscussionViewpointList, paramBody, DiscussList.class, callback);
    }

    /**
     * 32. 关注/取消关注讨论
     *
     * @param discussionId
     * @param callback
     */
    public void api32_addOrDelDiscussionFollowRecord(String discussionId, HttpCallback<BaseIntegerResponse> callback) {
        Map<String, Object> para = new HashMap<>();
        // The result is typed as BaseIntegerResponse, the same type as the viewpoint like call and
        // the collect call.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("id", discussionId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_32_addOrDelDiscussionFollowRecord, paramBody, BaseIntegerResponse.class, callback);
    }

    /**
     * 35. 发表讨论观点
     *
     * @param content
     * @param discussionId
     * @param callback
     */
    public void api35_addDiscussionViewpoint(String content, String discussionId, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // Two pairs, so the body is requestObject {"discussionId": …, "content": …}. The arguments
        // are passed to getRequestObject in the reverse of their parameter order, which is
        // harmless because they are matched by key.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("discussionId", discussionId, "content", content));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_35_addDiscussionViewpoint, paramBody, BaseLibaryResp.class, callback);
    }

    /**
     * 34. 点赞/取消点赞讨论观点
     *
     * @param discussionViewpointId
     * @param callback
     */
    public void api34_addOrDelDiscussionViewpointLike(String discussionViewpointId, HttpCallback<BaseIntegerResponse> callback) {
        Map<String, Object> para = new HashMap<>();
        // The only key is the viewpoint's own id. The discussion it belongs to is not sent.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("discussionViewpointId", discussionViewpointId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_34_addOrDelDiscussionViewpointLike, paramBody, BaseIntegerResponse.class, callback);
    }

    /***************20. 取消踩经验*******************************************************************************************
     *
     * @param experienceId
     * @param callback
     */
    public void api20new_hateExperience(String experienceId, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // Sends the experienceId alone to the path shared with API_21_hateExperience.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_20new_hateExperience, paramBody, BaseLibaryResp.class, callback);
    }

    /***************13. 取消收藏*******************************************************************************************
     *
     * @param experienceId
     * @param callback
     */
    public void api13new_collectExperience(String experienceId, HttpCallback<BaseIntegerResponse> callback) {
        Map<String, Object> para = new HashMap<>();
        // Sends the experienceId alone and reads the result as BaseIntegerResponse.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_13new_collectExperience, paramBody, BaseIntegerResponse.class, callback);
    }

    /***************24. 感谢经验*******点赞*********************************************************************************
     *
     * @param experienceId
     * @param createdBy
     * @param title
     */
    public void api24_thankExperience(String experienceId, String createdBy, String title, HttpCallback<BaseIntegerResponse> callback) {
        Map<String, Object> para = new HashMap<>();
        // Three pairs become three keys: for example, ("e1","u2","T") gives
        // {"experienceId":"e1","createdBy":"u2","title":"T"}. A null title drops only that key.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId, "createdBy", createdBy, "title", title));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_24_thankExperience, paramBody, BaseIntegerResponse.class, callback);
    }

    /***************23.踩经验（泼凉水）*****踩*************************************************************************************
     *
     * @param experienceId
     * @param content
     */
    public void api23_opposeExperience(String experienceId, String content, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // The content text goes with the experience id. A null content leaves just the
        // experienceId.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId, "content", content));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_23_opposeExperience, paramBody, BaseLibaryResp.class, callback);
    }

    /******** 22.赞经验**** 打赏*******************************************************************************************
     *
     * @param experienceId
     * @param callback
     */
    public void api22_likeExperience(String experienceId, HttpCallback<RewardBeansInterResponse> callback) {
        Map<String, Object> para = new HashMap<>();
        // This is the only call here whose result type is RewardBeansInterResponse.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_22_likeExperience, paramBody, RewardBeansInterResponse.class, callback);
    }

    /***************17. 关注用户*******************************************************************************************
     *
     * @param beingFollowed
     * @param callback
     */
    public void api17_followUser(String beingFollowed, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // beingFollowed names the user to follow. The follower is identified only by the outer
        // userId that createRequestJson adds.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("beingFollowed", beingFollowed));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_17_followUser, paramBody, BaseLibaryResp.class, callback);
    }

    /***************20.获取经验详情内容*******************************************************************************************
     *
     * @param experienceId
     * @param callback
     */
    public void api20_getExperienceDetailInfo(String experienceId, String admExp, HttpCallback<NewExpDetail> callback) {
        Map<String, Object> para = new HashMap<>();
        // admExp is passed through as given. When it is null, getRequestObject drops the key and
        // only experienceId is sent.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId, "admExp", admExp));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_20_getExperienceDetailInfo, paramBody, NewExpDetail.class, callback);
    }

    /***************获取经验评论与回复*******回复********************************************************************************
     * 获取经验评论与回复
     *
     * @param pageNum
     * @param experienceId
     * @param callback
     */
    public void api19_getExperienceComments(int pageNum, String experienceId, HttpCallback<CommentVO> callback) {
        Map<String, Object> para = new HashMap<>();
        // pageNum is an int here, so it is sent as a JSON number, unlike the String page numbers
        // of api33, api6 and api39new.
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_19_getExperienceComments, paramBody, CommentVO.class, callback);
    }

    /******************16. 回复评论 感谢评论********************************************************************
     * 16.回复评论
     *
     * @param experienceId
     * @param content
     */
    public void api16_discussExperience(String experienceId, String content, HttpCallback<DiscussExperience> callback) {
        Map<String, Object> para = new HashMap<>();
        // It has the same two-key shape as api23 but uses a different path and response type.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId, "content", content));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_16_discussExperience, paramBody, DiscussExperience.class, callback);
    }

    /***************8. 获取首页配置的横幅列表********首页广告*****************************************************************************
     * index-list
     *
     * @param callback
     */
    public void api8_queryBannersForAPP(HttpCallback<Banner> callback) {
        // The no-argument createRequestJson sends only the three common fields, so the result
        // depends on the current user alone.
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson());
        mHttpEngine.requestFirst(SYS_SERVICE, API_8_queryBannersForAPP, paramBody, Banner.class, callback);
    }

    /***************9. 首页专栏获取 栏目*******************************************************************************************
     *
     * @param callback
     */
    public void api9_querySpecialComuns(HttpCallback<SpecialColumn> callback) {
        // Like api8, it has a fixed body with no paging and no requestObject.
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson());
        mHttpEngine.requestFirst(SYS_SERVICE, API_9_querySpecialComuns, paramBody, SpecialColumn.class, callback);
    }


    /**************首页 知识  6. 获取首页知识列表*****************************************
     *
     * @param pageNum
     * @param type
     * @param id
     */
    public void api6_queryIndex(String pageNum, String type, String id, HttpCallback<KuBaKnowledgeResp> callback) {
        // Both type and id are strings in requestObject, and pageNum is sent as a string because
        // the parameter is a String.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("type", type, "id", id));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_6_queryIndex, paramBody, KuBaKnowledgeResp.class, callback);
    }

    /**
     * 首页关注
     * 39. 首页获取被关注用户的经验列表
     *
     * @param pageNum
     * @param callback
     */
    public void api39new_listFollow(String pageNum, HttpCallback<KuBaFocus> callback) {
        // Sends paging only, with no requestObject key, so the server gets no filter beyond the
        // current user.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_39new_listFollow, paramBody, KuBaFocus.class, callback);
    }

    /***************40.分类查询分享人*******************************************************************************************
     *
     * @param callback
     */
    public void api40_shareIndex4(HttpCallback<ShareFollow> callback) {
        // Always asks for page 1 of PAGESIZENUM entries, so callers cannot page further through
        // this method.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, 1);
        para.put(PAGESIZE, PAGESIZENUM);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API_40_shareIndex4, paramBody, ShareFollow.class, callback);
    }

    /***************   25. 获取父级知识分类 *****************************
     *
     * @param parentId
     * @param callback
     */
    public void api25_queryCategoriesById(String parentId, HttpCallback<CategoryInfo> callback) {
        Map<String, Object> para = new HashMap<>();
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("parentId", parentId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_25_queryCategoriesById, paramBody, CategoryInfo.class, callback);
    }


    /**************专题列表获取  获取专题列表*****************************************************************************
     * * 5. 获取专题列表
     *
     * @param pageNum
     * @param name
     * @param firstCategoryId
     * @param secondCategoryIds
     * @param thirdCategoryId
     * @param deptIds
     * @param callback
     */
    public void api5_querySpecialTopics(int pageNum, String name, String firstCategoryId, List<String> secondCategoryIds, String thirdCategoryId, List<String> deptIds, HttpCallback<QuerySpecialTopics> callback) {

        // Unlike api27, every filter key is put regardless of its value: "" is sent as an empty
        // string, a null string drops its key, and a null list still goes out as an empty array.
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", name);
            jsonObject1.put("firstCategoryId", firstCategoryId);
            jsonObject1.put("thirdCategoryId", thirdCategoryId);
            jsonObject1.put("secondCategoryIds", getJsonArrayparams(secondCategoryIds));
            jsonObject1.put("deptIds", getJsonArrayparams(deptIds));

            JSONObject jsonObject = new JSONObject();
            // Paging sits at the top level next to the user fields, not inside requestObject,
            // matching what createRequestJson produces for other paged calls.
            jsonObject.put(PAGENUM, pageNum);
            jsonObject.put(PAGESIZE, PAGESIZENUM);
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("jsonObject" + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_5_querySpecialTopics, paramBody, QuerySpecialTopics.class, callback);
        } catch (Exception e) {
            // Any failure while building the body is logged at info level and no request is sent.
            LogUtils.i("api5_querySpecialTopics Exception:" + e);
        }
    }

    /******************     27.查询经验     *****************************************************************
     *
     * @param pageNum
     */

    public void api27_queryExperiencePage(int pageNum, String name, String topicId, String firstCategory, List<String> secondIds, List<String> deptIds, HttpCallback<ExperiencePage> callback) {
        // The top-level fields are put first. The filter object is filled below and attached last.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(PAGENUM, pageNum);
            jsonObject.put(PAGESIZE, PAGESIZENUM);

            JSONObject jsonObject1 = new JSONObject();
            // Each string filter is added only when non-empty. With name "" and no other filters
            // the body carries requestObject {}, which differs from api5 where "" is sent as a
            // value.
            if (!TextUtils.isEmpty(name)) {
                jsonObject1.put("name", name);
            }
            if (!TextUtils.isEmpty(topicId)) {
                jsonObject1.put("topicId", topicId);
            }
            if (!TextUtils.isEmpty(firstCategory)) {
                jsonObject1.put("firstCategory", firstCategory);
            }
            // Lists are included only when they hold at least one id. Null and empty lists are
            // both omitted rather than sent as [].
            if (secondIds != null && secondIds.size() > 0) {
                jsonObject1.put("secondIds", getJsonArrayparams(secondIds));
            }
            if (deptIds != null && deptIds.size() > 0) {
                jsonObject1.put("deptIds", getJsonArrayparams(deptIds));
            }
            // requestObject is always present, even when no filter was added.
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("jsonObject" + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_27_queryExperiencePage, paramBody, ExperiencePage.class, callback);
        } catch (Exception e) {
            LogUtils.i("api27_queryExperiencePage Exception:" + e);
        }
    }

    /*****************列表转为 JSONArray*****************************************************************************
     * @param deptIds
     * @return
     */
    private JSONArray getJsonArrayparams(List<String> deptIds) {
        // Copies the list into a JSONArray in its order. A null list yields an empty array, so
        // callers always get a non-null array to put.
        JSONArray jsonArray = new JSONArray();
        if (deptIds != null) {
            for (int i = 0; i < deptIds.size(); i++) {
                jsonArray.put(deptIds.get(i));
            }
            // The return inside the null check and the one after it return the same array; the
            // result is never null.
            return jsonArray;
        }
        return jsonArray;
    }

    /***********************30. 查询讨论列表*************讨论***************************************************************
     * @param
     */
    public void api30_queryDiscussions(int pageNum, String name, String firstCategoryId, List<String> secondCategoryIds, List<String> deptIds, HttpCallback<QueryDiscussions> callback) {
        // Builds the same filter shape as api5 without thirdCategoryId, and with the same rule
        // that empty values are still sent.
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", name);
            jsonObject1.put("firstCategoryId", firstCategoryId);
            jsonObject1.put("secondCategoryIds", getJsonArrayparams(secondCategoryIds));
            jsonObject1.put("deptIds", getJsonArrayparams(deptIds));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PAGENUM, pageNum);
            jsonObject.put(PAGESIZE, PAGESIZENUM);
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            LogUtils.d("jsonObject" + jsonObject.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject.toString());
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_30_queryDiscussions, paramBody, QueryDiscussions.class, callback);
        } catch (Exception e) {
            LogUtils.i("api30_queryDiscussions Exception:" + e);
        }
    }

    /***************26.发布经验时获取分类和兜底审核人*****************************************
     * 26.发布经验时获取分类和兜底审核人
     *
     * @param isRecommendation 	  是否为精品
     * @param approvalType  	  审批类型
     * @param category  	      分类id
     * @param callback
     */
    public void api26_listApprovalChain(String isRecommendation, String approvalType, List<String> category, HttpCallback<ListApprovalChain> callback) {
        // isRecommendation and approvalType are passed as strings and sent as quoted JSON values.
        // The category list becomes an array, empty when null.
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("isRecommendation", isRecommendation);
            jsonObject1.put("approvalType", approvalType);
            jsonObject1.put("category", getJsonArrayparams(category));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);
            String jsonStr = jsonObject.toString();
            RequestBody paramBody = RequestBody.create(JSON, jsonStr);
            // The body string is built once and used both for the RequestBody and for this log
            // line, so the log shows exactly what is sent.
            LogUtils.d("paramContent:" + jsonStr);
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_26_listApprovalChain, paramBody, ListApprovalChain.class, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**********************37.查询邀请讨论或者邀请我的讨论列表********************************************************************
     * 37.查询邀请讨论或者邀请我的讨论列表
     *
     * @param pageNum
     */
    public void api37_queryInvitationDiscussions(int pageNum, HttpCallback<InvitatDiscussions> callback) {
        // Sends paging only. Which invitations come back depends on the current user in the outer
        // fields.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_37_queryInvitationDiscussions, paramBody, InvitatDiscussions.class, callback);
    }

    /**************36.查询个人讨论**********************************************************************************
     * @param pageNum
     * @param callback
     */
    public void api36_queryDiscussions(int pageNum, HttpCallback<QueryDiscussions> callback) {
        // Uses the same path as api30 but sends no requestObject, only paging.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_36_queryDiscussions, paramBody, QueryDiscussions.class, callback);
    }

    /*******************29.搜索分享人********************************************************************************
     * @param callback
     */
    public void api29_search(int pageNum, String type, String tdid, String keyword, HttpCallback<ShareSearch> callback) {
        // Sent to the sys service with three string pairs. Null values drop their keys, so a
        // search without keyword sends only type and tdid.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("type", type, "tdid", tdid, "keyword", keyword));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API_29_search, paramBody, ShareSearch.class, callback);
    }

    /**********************11.邀请参与讨论*****************************************************************************
     * @param discussionId
     * @param userid
     * @param callback
     */
    public void api11_invitation(String discussionId, String userid, String title, HttpCallback<InvitationSatus> callback) {
        Map<String, Object> para = new HashMap<>();
        // The userid parameter becomes requestObject.userId and names the invited user. The
        // top-level userId added by createRequestJson is still the current user.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("discussionId", discussionId, "userId", userid, "title", title));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_11_invitation, paramBody, InvitationSatus.class, callback);
    }

    /*******************38.个人中心************************************************************************************
     * 查看别人的经验包
     *
     * @param requestObject
     * @param pageNum
     * @param callback
     */
    public void api38_personalCenter(String requestObject, int pageNum, HttpCallback<PersonalCenter> callback) {
        // requestObject is a String put straight into para, so it is serialized as a quoted JSON
        // string and the caller supplies its whole content.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, requestObject);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_38_personalCenter, paramBody, PersonalCenter.class, callback);
    }

    /*****************************10.邀请参与专题*******************************************************************************
     * @param topicId
     * @param userid
     * @param callback
     */
    public void api10_invitation(String topicId, String userid, String title, HttpCallback<InvitationSatus> callback) {
        Map<String, Object> para = new HashMap<>();
        // Same three-key shape as api11, keyed by topicId instead of discussionId.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("topicId", topicId, "userId", userid, "title", title));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_10_invitation, paramBody, InvitationSatus.class, callback);
    }

    /**
     * 41.查询专家-再次进入
     *
     * @param pageNum
     * @param keyword
     * @param callback
     */
    public void api41_sharer_more(int pageNum, String keyword, HttpCallback<ShareFollow> callback) {
        // The keyword is wrapped in requestObject, and paging comes from the caller, unlike api40
        // which is fixed to page 1.
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("keyword", keyword));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API_41_sharer_more, paramBody, ShareFollow.class, callback);
    }

    /**
     * 13.提交经验
     *
     * @param experienceCommitContent
     * @param callback
     */
    public void api13_commitPublish(ExperienceCommitContent experienceCommitContent, HttpCallback<CommitPublish> callback) {
        try {
            JSONObject contents = new JSONObject();
            // A null experienceCommitContent skips all the puts, so the request still goes out,
            // with requestObject {}.
            if (experienceCommitContent != null) {
                if (!TextUtils.isEmpty(experienceCommitContent.getExperienceId())) {
                    //修改有这个字段，创建没有这个字段
                    contents.put("experienceId", experienceCommitContent.getExperienceId());
                }
                // These keys are always put. A null getter result drops its key, because put with
                // null removes the mapping.
                contents.put("title", experienceCommitContent.getTitle());
                contents.put("introduction", experienceCommitContent.getIntroduction());
                contents.put("coverImgUrl", experienceCommitContent.getCoverImgUrl());
                contents.put("coverThumbnailUrl", experienceCommitContent.getCoverThumbnailUrl());
                contents.put("isCase", experienceCommitContent.getIsCase());
                contents.put("isRecommendation", experienceCommitContent.getIsRecommendation());
                // The three category ids are included only when non-empty, so a commit with only a
                // first category sends just firstCategoryId.
                if (!TextUtils.isEmpty(experienceCommitContent.getFirstCategoryId())) {
                    contents.put("firstCategoryId", experienceCommitContent.getFirstCategoryId());
                }
                if (!TextUtils.isEmpty(experienceCommitContent.getSecondCategoryId())) {
                    contents.put("secondCategoryId", experienceCommitContent.getSecondCategoryId());
                }
                if (!TextUtils.isEmpty(experienceCommitContent.getThirdCategoryId())) {
                    contents.put("thirdCategoryId", experienceCommitContent.getThirdCategoryId());
                }
                contents.put("preApprover", experienceCommitContent.getPreApprover());
                contents.put("finalApprover", experienceCommitContent.getFinalApprover());
                contents.put("topicId", experienceCommitContent.getTopicId());
                // Visible users and departments always appear as arrays, empty when their lists
                // are null.
                contents.put("visibleUsers", getJsonArrayparams(experienceCommitContent.getVisibleUsers()));
                contents.put("visibleDepts", getJsonArrayparams(experienceCommitContent.getVisibleDepts()));
                // The contents array is always attached to the request object, so it is present
                // even when the list is null or empty.
                JSONArray jsonArrayparams = new JSONArray();
                if (experienceCommitContent.getList() != null && experienceCommitContent.getList().size() > 0) {
                    for (int i = 0; i < experienceCommitContent.getList().size(); i++) {
                        ExperienceContent experienceContent = experienceCommitContent.getList().get(i);
                        JSONObject expercontent = new JSONObject();
                        // Only "TEXT" and "IMAGE" items get fields. The literal is on the left, so
                        // a null type does not throw; such an item, or one of any other type, is
                        // still appended as an empty object {}.
                        if ("TEXT".equals(experienceContent.getType())) {
                            expercontent.put("type", experienceContent.getType());
                            expercontent.put("content", experienceContent.getContent());
                        } else if ("IMAGE".equals(experienceContent.getType())) {
                            expercontent.put("type", experienceContent.getType());
                            expercontent.put("originalUrl", experienceContent.getOriginalUrl());
                            expercontent.put("thumbnailUrl", experienceContent.getThumbnailUrl());
                        }
                        // Appending inside the loop keeps the items in the same order as
                        // getList(), so the sequence of text and images is preserved.
                        jsonArrayparams.put(expercontent);
                    }
                }
                contents.put("contents", jsonArrayparams);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            // The content object becomes requestObject beside the common fields.
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, contents);
            String paramContent = jsonObject.toString();
            RequestBody paramBody = RequestBody.create(JSON, paramContent);
            // Logs the bean through its toString together with the exact body sent.
            LogUtils.d("jsonObject" + experienceCommitContent + "paramContent" + paramContent);
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_13_commitPublish, paramBody, CommitPublish.class, callback);
        } catch (Exception e) {
            // On failure nothing is sent and the callback is never reached from this method.
            LogUtils.i("api13_commitPublish Exception:" + e);
        }
    }

    /********************43.查询个人简介*****************************************************************************
     * * 43. 获取个人简介
     * * @param requestObject
     * @param callback
     */
    public void api43_sharer_profile(String requestObject, HttpCallback<ShareProfileUser> callback) {
        Map<String, Object> para = new HashMap<>();
        // Despite its name, requestObject here is a user id that is wrapped as {"userId": …},
        // unlike api38 where the string is used as the whole requestObject.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("userId", requestObject));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API_43_sharer_profile, paramBody, ShareProfileUser.class, callback);
    }

    /******************判断是否是内容提供者****************************************************************************
     * @param callback
     */
    public void api27_sharer_isSharer(HttpCallback<ShareIsSharer> callback) {
        Map<String, Object> para = new HashMap<>();
        // Asks about the current user by putting ReqMultiple.userId inside requestObject as well
        // as at the top level.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("userId", ReqMultiple.userId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API27_sharer_isSharer, paramBody, ShareIsSharer.class, callback);
    }

    /*****************         44. 查询用户黑名单       ***********************************************************************
     * 判断当前用户是否在黑名单内
     *
     * @param callback
     */
    public void api44_userBlacklist_queryById(HttpCallback<BlacklistBO> callback) {
        // Sends only the common fields; the user is identified by the outer userId.
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson());
        mHttpEngine.requestFirst(SYS_SERVICE, API44_userBlacklist_queryById, paramBody, BlacklistBO.class, callback);
    }

    /***********************45. 记录分享****************************************************************************
     */
    public void api45_common_insertShare(String targetType, String identifier, String shareType, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // The identifier parameter is sent under the key "targetId". The other two arguments keep
        // their own names as keys.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("targetType", targetType, "targetId", identifier, "shareType", shareType));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API45_common_insertShare, paramBody, BaseLibaryResp.class, callback);
    }

    /***********************5. 查询地域*****************************************************************************
     *
     * @param callback
     */
    public void api5_kbsDeptInfo_queryAreaInfo(HttpCallback<AreaInfo> callback) {
        // Fixed body with only the common fields, sent to the sys service.
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson());
        mHttpEngine.requestFirst(SYS_SERVICE, API_5_kbsDeptInfo_queryAreaInfo, paramBody, AreaInfo.class, callback);
    }

    /*****************46.查询知识分类***************************************
     * * 46. 以树的形式查询知识分类
     *
     * @param callback
     */
    public void api46_experience_treeCategory(HttpCallback<TreeCategory> callback) {
        // Also a fixed common-field body; the category tree comes back as a single TreeCategory.
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson());
        mHttpEngine.requestFirst(SYS_SERVICE, API_46_experience_treeCategory, paramBody, TreeCategory.class, callback);
    }

    /***************50.根据名称或ID查询部门（id为空时按名称查询）**************************************************************************
     * @param pageNum
     * @param name
     * @param id
     * @param callback
     */

    public void api50_kbsDeptInfo_queryVisibleDeptInfo(int pageNum, String name, String id, HttpCallback<QueryVisibleDeptInfo> callback) {
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        // Exactly one lookup key is sent. id null or "" sends {"deptName": name}, and id "12"
        // sends {"deptId":"12"} and ignores name.
        if (TextUtils.isEmpty(id)) {
            para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("deptName", name));
        } else {
            para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("deptId", id));
        }
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API_50_kbsDeptInfo_queryVisibleDeptInfo, paramBody, QueryVisibleDeptInfo.class, callback);
    }

    /***********************   49.根据名称或工号查询员工  **************************************************************************
     */

    public void api49_common_queryUsersByName(int pageNum, String requestObject, HttpCallback<QueryUsersByName> callback) {
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        // As in api38, the String goes in as a quoted JSON string value, not as a nested object.
        para.put(FORM_KEY_REQUEST_OBJECT, requestObject);
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_49_common_queryUsersByName, paramBody, QueryUsersByName.class, callback);
    }

    /***********************47. 根据附件获取图片缩略图**************************************************************************
     * @param key
     * @param filename
     * @param callback
     */
    public void api47_file_imgThumbnail(String key, String filename, HttpCallback<FileDetailBO> callback) {
        try {
            // This body has no userId, source, appType or requestObject wrapper: it is just
            // {"key":…, "fileName":…}.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("key", key);
            jsonObject1.put("fileName", filename);
            LogUtils.d("jsonObject" + jsonObject1.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject1.toString());
            mHttpEngine.requestFirst(ATTACHMENT_SERVICE, API47_file_imgThumbnail, paramBody, FileDetailBO.class, callback);
        } catch (Exception e) {
            LogUtils.i("api47_file_imgThumbnail Exception:" + e);
        }
    }

    /***********************51. 获取IOBS令牌**************************************************************************
     */
    public void api51_file_getIobsToken(String key, HttpCallback<StringTokenObject> callback) {
        try {
            JSONObject jsonObject1 = new JSONObject();
            // Sends only the key in a bare object, with no common user fields, to the attachment
            // service.
            jsonObject1.put("key", key);
            LogUtils.d("jsonObject" + jsonObject1.toString());
            RequestBody paramBody = RequestBody.create(JSON, jsonObject1.toString());
            mHttpEngine.requestFirst(ATTACHMENT_SERVICE, API51_file_getIobsSign, paramBody, StringTokenObject.class, callback);
        } catch (Exception e) {
            // This is the only method here that logs its failure at error level; nothing is sent
            // when it fails.
            LogUtils.e("api51_file_getIobsToken Exception:" + e);
        }
    }

    /*******************首页未关注展示分享人********分类查询********************************************************************
     * @param callback
     */
    public void setapi10_sharer_lists(int pageNum, String type, String tdid, String category, HttpCallback<ShareSearch> callback) {
        // Same paging and sys service as api29, with "category" in place of "keyword".
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("type", type, "tdid", tdid, "category", category));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(SYS_SERVICE, API10_sharer_lists, paramBody, ShareSearch.class, callback);
    }

    /****** 42.标记经验学习完成***********************************************************************************
     *
     * @param experienceId
     * @param callback
     */
    public void setapi42_experienceDetail_completeExpLearning(String experienceId, HttpCallback<BaseLibaryResp> callback) {
        Map<String, Object> para = new HashMap<>();
        // Sends one key, experienceId; the current user comes from the outer fields.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("experienceId", experienceId));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API42_experienceDetail_completeExpLearning, paramBody, BaseLibaryResp.class, callback);
    }


    /**
     * *************53. 另存为专题的时候获取专题下的经验列表***************************
     *
     * @param pageNum
     * @param topicId
     * @param name
     * @param callback
     */
    public void setapi53_experiencePublish_exp2Topic(int pageNum, String topicId, String name, HttpCallback<ExperienceListQueryDTO> callback) {
        Map<String, Object> para = new HashMap<>();
        para.put(PAGENUM, pageNum);
        para.put(PAGESIZE, PAGESIZENUM);
        // The middle pair always sends type "APP"; only topicId and name come from the caller, and
        // a null name drops its key.
        para.put(FORM_KEY_REQUEST_OBJECT, getRequestObject("topicId", topicId, "type", "APP", "name", name));
        RequestBody paramBody = RequestBody.create(JSON, createRequestJson(para));
        mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API53_experiencePublish_exp2Topic, paramBody, ExperienceListQueryDTO.class, callback);
    }

    /**
     * *************52.专题补充经验***************************
     *
     * @param callback
     */
    public void setapi52_specialTopic_addSpecialTopicExperience(String topicId, List<ExperienceInfo> experienceInfoList, HttpCallback<BaseLibaryResp> callback) {

        try {
            // Builds its body by hand because experienceInfos is an array of objects, which
            // getRequestObject's string pairs cannot express.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("topicId", topicId);
            JSONArray jsonArrayparams = new JSONArray();
            // A null or empty list leaves the array empty, and the request is still sent with
            // experienceInfos [].
            if (experienceInfoList != null && experienceInfoList.size() > 0) {
                for (int i = 0; i < experienceInfoList.size(); i++) {
                    ExperienceInfo experienceInfo = experienceInfoList.get(i);

                    JSONObject info = new JSONObject();
                    // Each entry carries only experienceId and createdBy. Null values drop the key
                    // inside that entry.
                    info.put("experienceId", experienceInfo.getExperienceId());
                    info.put("createdBy", experienceInfo.getCreatedBy());

                    jsonArrayparams.put(info);
                }
            }
            jsonObject1.put("experienceInfos", jsonArrayparams);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FORM_KEY_USER_ID, ReqMultiple.userId);
            jsonObject.put(FORM_KEY_SOURCE, ReqMultiple.source);
            jsonObject.put(FORM_KEY_APP_TYPE, FORM_KEY_APP_TYPE_ANDROID);
            jsonObject.put(FORM_KEY_REQUEST_OBJECT, jsonObject1);

            String paramContent = jsonObject.toString();
            RequestBody paramBody = RequestBody.create(JSON, paramContent);
            LogUtils.d("jsonObject" + "paramContent" + paramContent);
            // The path constant is declared below this method. That works because static final
            // constants do not depend on declaration order.
            mHttpEngine.requestFirst(EXPERIENCE_SERVICE, API_52_specialTopic_addSpecialTopicExperience, paramBody, BaseLibaryResp.class, callback);
        } catch (Exception e) {
            LogUtils.i("setapi52_specialTopic_addSpecialTopicExperience Exception:" + e);
        }

    }


    /**
     * Path for the topic supplement call, kept private and used only by setapi52.
     */
    private static final String API_52_specialTopic_addSpecialTopicExperience = "/specialTopic/addSpecialTopicExperience";

}
/********************知库*******end**************************************************************************************/
